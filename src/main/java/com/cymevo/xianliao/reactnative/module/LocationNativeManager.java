/*
 * React Native module that hands getLocation requests to one LocationModule created with the
 * instance, and destroys that module's client when the catalyst instance is torn down.
 */
package com.cymevo.xianliao.reactnative.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * 依赖rn 位置信息
 */

public class LocationNativeManager extends ReactContextBaseJavaModule {

    LocationModule locationModule = null;

    public LocationNativeManager(ReactApplicationContext reactContext) {
        super(reactContext);
        locationModule = new LocationModule();
    }

    @Override
    public String getName() {
        //注意这个返回值，在rn端是通过这个名称进行引用的别错了
        return this.getClass().getSimpleName();
    }

    @ReactMethod
    public void getLocation(boolean reGeocode, Promise promise) {
        // All calls share the one LocationModule, so a call made while another is pending replaces
        // the earlier promise there.
        locationModule.startLocation(promise);
    }


    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        if (locationModule != null) {
            locationModule.destroyLocation();
        }
    }
}
