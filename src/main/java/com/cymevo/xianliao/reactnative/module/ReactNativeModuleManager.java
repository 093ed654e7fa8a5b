/*
 * Exposes native features to React Native JavaScript under one module name, forwarding most bridge
 * calls to helper objects for network, account, config, media picking, upload, payment,
 * permissions, utilities and relations, plus static RNMessageBridge calls. All helpers are built
 * once in the constructor and held for the module's life. The constructor also stores the activity
 * and React context in static fields. sendMessageToReactNative later reads those fields to push
 * events to JavaScript without needing an instance.
 */
package com.cymevo.xianliao.reactnative.module;

import android.support.v4.app.FragmentActivity;

import com.cymevo.xianliao.business.pay.presenter.PayPresenter;
import com.cymevo.xianliao.common.callback.AliPayListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ReactNativeModuleManager extends ReactContextBaseJavaModule {

    /**
     * 通知 Module 的名字
     */
    public final static String MODULE_NAME = "ReactNativeModuleManager";

    /**
     * Static, so it is shared by all instances; each construction overwrites it, and shareImage
     * reads it instead of getCurrentActivity().
     */
    public static FragmentActivity activity;

    /**
     * Static copy of the most recently constructed module's React context, read by
     * sendMessageToReactNative; it is null until the first module is constructed.
     */
    public static ReactApplicationContext applicationContext;

    NetworkModule networkModule;

    AccountModule accountModule;

    ConfigModule configModule;

    MediaPickerModule mediaPickerModule;

    UploadModule uploadModule;

    PayModule payModule;

    UtilModule utilModule;

    PermissionModule permissionsModule;

    RelationModule relationModule;

    PayPresenter payPresenter;

    /**
     * Assigns the static activity and context before building the helpers, so after several
     * constructions the statics refer to the latest one.
     */
    public ReactNativeModuleManager(ReactApplicationContext reactContext, FragmentActivity activity) {
        super(reactContext);
        ReactNativeModuleManager.activity = activity;
        applicationContext = reactContext;
        networkModule = new NetworkModule();
        accountModule = new AccountModule();
        configModule = new ConfigModule();
        mediaPickerModule = new MediaPickerModule();
        uploadModule = new UploadModule();
        payModule = new PayModule();
        utilModule = new UtilModule();
        permissionsModule = new PermissionModule();
        relationModule = new RelationModule();
        // PayPresenter is the only helper given the React context; the others are built with no
        // arguments.
        payPresenter = new PayPresenter(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds this module in NativeModules by this name, so changing the constant
        // breaks every JS caller.
        return MODULE_NAME;
    }

    @ReactMethod
    public void get(String url, ReadableMap params, Callback sucessCallback, Callback failedCallback) {
        // Both callbacks pass straight through; NetworkModule decides which one fires and with
        // what payload.
        networkModule.get(url, params, sucessCallback, failedCallback);
    }

    @ReactMethod
    public void post(String url, ReadableMap params, ReadableMap body, Callback sucessCallback, Callback failedCallback) {
        networkModule.post(url, params, body, sucessCallback, failedCallback);
    }

    @ReactMethod
    public void put(String url, ReadableMap params, ReadableMap body, Callback sucessCallback, Callback failedCallback) {
        networkModule.put(url, params, body, sucessCallback, failedCallback);
    }

    @ReactMethod
    public void patch(String url, ReadableMap params, ReadableMap body, Callback sucessCallback, Callback failedCallback) {
        networkModule.patch(url, params, body, sucessCallback, failedCallback);
    }

    @ReactMethod
    public void delete(String url, ReadableMap params, Callback sucessCallback, Callback failedCallback) {
        networkModule.delete(url, params, sucessCallback, failedCallback);
    }

    @ReactMethod
    public void didLogin(ReadableMap userData) {
        accountModule.didLogin(userData);
    }

    @ReactMethod
    public void updateUserInfo(ReadableMap userData) {
        accountModule.updateUserInfo(userData);
    }

    @ReactMethod
    public void didLogout() {
        accountModule.didLogout();
    }

    @ReactMethod
    public void updateOtherUserInfo(ReadableMap userData){
        accountModule.updateOtherUserInfo(userData);
    }

    @ReactMethod
    public void getServerHost(Callback callback){
        configModule.getServerHost(callback);
    }

    @ReactMethod
    public void getSafeArea(Callback callback) {
        configModule.getSafeArea(callback);
    }

    @ReactMethod
    public void getAppConfig(Callback callback) {configModule.getAppConfig(callback);}

    // 多张图片
    @ReactMethod
    public void pickImages(int maxNumber, Callback pickImagesCallback) {
        // getCurrentActivity() returns the activity currently attached to React Native and can be
        // null when none is attached; the picker receives it unchanged.
        mediaPickerModule.pickImages(getCurrentActivity(), maxNumber, pickImagesCallback);
    }

    // 视频
    @ReactMethod
    public void pickVideo(Callback pickVideoCallback) {
        mediaPickerModule.pickVideo(getCurrentActivity(), pickVideoCallback);
    }

    // 单张图片
    @ReactMethod
    public void pickImage(Callback pickImageCallback) {
        mediaPickerModule.pickImage(getCurrentActivity(), pickImageCallback);
    }

    @ReactMethod
    public void pickAvatar(Callback pickAvatarCallback) {
        mediaPickerModule.pickAvatar(getCurrentActivity(), pickAvatarCallback);
    }

    /**
     *
     * 微信支付
     */
    @ReactMethod
    public void wxPayment(int itemId) {
        // Takes no callback, so this call itself reports nothing back to JavaScript.
        payPresenter.getWxPaymentData(itemId);
    }

    // 原图
    @ReactMethod
    public void pickOriginalImage(Callback pickOriginCallback) {
        mediaPickerModule.pickOriginalImage(getCurrentActivity(), pickOriginCallback);
    }

    @ReactMethod
    public void uploadVideo(ReadableMap map, Callback uploadCallback) {
        uploadModule.uploadVideo(map, uploadCallback);
    }

    @ReactMethod
    public void uploadImages(ReadableArray array, Callback uploadCallback) {
        uploadModule.uploadImages(array, uploadCallback);
    }

    @ReactMethod
    public void uploadImage(ReadableMap map, Callback uploadCallback) {
        uploadModule.uploadImage(map, uploadCallback);
    }

    @ReactMethod
    public void registerPayment(final Callback payCallback) {
        // Each final result becomes a fresh map holding only "code": 0 for success, 1 for error;
        // the error message is not forwarded.
        payModule.registerPayment(getCurrentActivity(), new AliPayListener() {
            @Override
            public void onSuccess() {
                WritableMap params = getBaseData();
                params.putInt("code", 0);
                payCallback.invoke(params);
            }

            @Override
            public void onError(String msg) {
                WritableMap params = getBaseData();
                params.putInt("code", 1);
                payCallback.invoke(params);
            }

            @Override
            public void beingProcessed() {
                // The in-progress state only logs and does not invoke the callback.
                Logger.d("alipay", "being");
            }
        });
    }

    @ReactMethod
    public void payment(int goodId, String productId, final Callback callback) {
        // Uses the same code scheme as registerPayment: 0 on success, 1 on error, and nothing on
        // the in-progress state.
        payModule.payment(getCurrentActivity(), goodId, productId, new AliPayListener() {
            @Override
            public void onSuccess() {
                WritableMap params = getBaseData();
                params.putInt("code", 0);
                callback.invoke(params);
            }

            @Override
            public void beingProcessed() {

            }

            @Override
            public void onError(String msg) {
                WritableMap params = getBaseData();
                params.putInt("code", 1);
                callback.invoke(params);
            }
        });
    }

    @ReactMethod
    public void checkStartPermission(Callback startPermissionCallback) {
        permissionsModule.checkStartPermission(getCurrentActivity(), startPermissionCallback);
    }

    @ReactMethod
    public void checkRecordPermission(Callback recordPermissionCallback) {
        permissionsModule.checkRecordPermission(getCurrentActivity(), recordPermissionCallback);
    }

    @ReactMethod
    public void getConversationList(Callback getConversationCallback) {
        // Message queries go to static methods of RNMessageBridge rather than to an instance
        // field.
        RNMessageBridge.getConversationList(getConversationCallback);
    }

    @ReactMethod
    public void unreadMessageCount(Callback getUnreadMessageCountCallback) {
        RNMessageBridge.getUnreadMessageCount(getUnreadMessageCountCallback);
    }

    @ReactMethod
    public void getUserInfoById(String userId) {RNMessageBridge.findUserById(userId); }

    @ReactMethod
    public void refreshDiamond() {

    }

    @ReactMethod
    public void getAlbumFromMp4File(final String fileName, final Callback callback) {
        // Observable.just emits one item whose value is ignored. observeOn(Schedulers.io()) moves
        // the doOnNext work onto an IO thread, so the MP4 read runs off the calling thread.
        // subscribe() is what starts the chain; without it nothing would run.
        Observable.just("")
        .observeOn(Schedulers.io())
        .doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                mediaPickerModule.getAlbumFromMp4File(fileName, callback);
            }
        }).subscribe();
    }

    @ReactMethod
    public void getQRCodeImage(String url, int size, Callback callback) {
        utilModule.getQRCodeImage(url, size, callback);
    }

    @ReactMethod
    public void deleteFriend(String uid, boolean fromMessageScreen) {
        relationModule.deleteFriend(uid,fromMessageScreen);
    }

    @ReactMethod
    public void shareImage(String filePath, int shareType) {
        // Uses the static activity saved at construction, not getCurrentActivity(), so it targets
        // the activity the package was created with.
        utilModule.shareImage(activity, filePath, shareType);
    }

    @ReactMethod
    public void track(String name, ReadableMap trackData) {
        utilModule.track(name, trackData);
    }

    /**
     * 发送消息通知 ReactNative
     *
     * @param msgName 消息通知的 name
     * @param data    消息数据
     */
    public static void sendMessageToReactNative(String msgName, WritableMap data) {
        // Skips the emit when no module has been constructed yet or the JS runtime is not active,
        // so events sent then are dropped rather than queued.
        if (applicationContext != null && applicationContext.hasActiveCatalystInstance()) {
            applicationContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(msgName, data);
        }
    }

    public WritableMap getBaseData() {
        // Returns a new empty map on each call, so each payment result is built on its own map.
        return Arguments.createMap();
    }
}
