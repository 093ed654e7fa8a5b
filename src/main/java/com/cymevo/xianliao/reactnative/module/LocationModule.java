/*
 * Gets a single location fix from AMapLocationClient and reports it through a promise. The
 * constructor builds the client with continuous default options and registers locationListener.
 * startLocation stores the promise, switches the shared option object to one-shot mode in
 * resetOption and starts the client. The listener stops the client, settles the stored promise and
 * clears it. destroyLocation releases the client and nulls both fields, so it belongs last.
 */
package com.cymevo.xianliao.reactnative.module;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

/**
 * 获取定位信息
 */

public class LocationModule {
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;
    /**
     * Holds only one pending request; calling startLocation again before the listener fires
     * replaces it, and the listener settles only the latest one.
     */
    Promise promise = null;

    public LocationModule() {
        initLocation();
    }

    public void startLocation(Promise promise) {
        this.promise = promise;
        // resetOption changes the same object getDefaultOption created, so after the first call
        // the client stays in one-shot mode with these settings.
        resetOption();
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    private void stopLocation() {
        locationClient.stopLocation();
    }

    public void destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中必须调用onDestroy方法
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    //声明定位回调监听器
    private AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // Stops the client before settling, so a one-shot request ends with this callback.
            stopLocation();
            if (null != location) {
                WritableMap map = Arguments.createMap();
                // Error code 0 means success, and the map then carries city, longitude and
                // latitude. Any other code rejects with that code as a string and the SDK's error
                // text.
                if (location.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    map.putString("city", location.getCity());
                    map.putDouble("longitude", location.getLongitude());
                    map.putDouble("latitude", location.getLatitude());
                    promise.resolve(map);
                } else {
                    promise.reject(String.valueOf(location.getErrorCode()), location.getErrorInfo());
                }
            } else {
                promise.reject("-1", "location is null");
            }
            // Cleared after every branch, so nothing is pending until the next startLocation.
            promise = null;
        }
    };

    private void resetOption() {
        // 设置是否只定位一次,默认为false
        locationOption.setOnceLocation(true);

        locationOption.setSensorEnable(true);
        locationOption.setOnceLocationLatest(true);
        try {
            // Overrides the 30000 ms default from getDefaultOption with 20000 ms. Any Throwable
            // from this call is printed and the remaining options are still applied.
            locationOption.setHttpTimeOut(20000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        locationOption.setMockEnable(false);
    }

    /**
     * Creates the client with the application context that ReactNativeModuleManager holds
     * statically, read at construction time.
     */
    private void initLocation() {
        // 初始化定位
        locationClient = new AMapLocationClient(ReactNativeModuleManager.applicationContext);

        locationOption = getDefaultOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        // 设置是否只定位一次,默认为false
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // This is a static call on AMapLocationClientOption, so the protocol is set at class level
        // rather than only on mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        return mOption;
    }
}
