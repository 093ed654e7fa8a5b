/*
 * Groups assorted React Native utilities: navigation bar height, QR code images through
 * UtilModule, screen constants and app update checks. The update parts share state. mUpdateView is
 * registered in the constructor and unregistered in onCatalystInstanceDestroy, and checkUpdate
 * drives mUpdatePresenter, which was built around that same view.
 */
package com.cymevo.xianliao.reactnative.module;

import com.cymevo.xianliao.business.update.presenter.UpdatePresenter;
import com.cymevo.xianliao.business.update.ui.UpdateViewImpl;
import com.cymevo.xianliao.reactnative.util.AndroidWorkaround;
import com.cymevo.xianliao.reactnative.util.ScreenCompatUtil;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;

import java.util.Map;

/**
 * 常用方法Native
 */
public class CommonNativeManager extends ReactContextBaseJavaModule {

    UtilModule utilModule = new UtilModule();

    /**
     * mUpdateView is declared further down, but field initializers run before the constructor
     * body, so it is already non-null here.
     */
    public CommonNativeManager(ReactApplicationContext reactContext) {
        super(reactContext);

        mUpdateView.register();
    }

    @Override
    public String getName() {
        //注意这个返回值，在rn端是通过这个名称进行引用的别错了
        return this.getClass().getSimpleName();
    }

    @Override
    public void onCatalystInstanceDestroy() {
        mUpdateView.unregister();
    }


    @ReactMethod
    public void getVirtualHeight(Promise promise) {
        // Resolves the fixed value 48 when a navigation bar is present and 0 otherwise.
        if (AndroidWorkaround.hasNavigationBar()) {
            promise.resolve(48);
        } else {
            promise.resolve(0);
        }
    }

    @ReactMethod
    public void getQRCodeImage(String data, int length, Callback callback) {
        utilModule.getQRCodeImage(data, length, callback);
    }

    @ReactMethod
    public void setIdleTimerDisabled(boolean disabled) {

    }

    @ReactMethod
    public void detectMuteSwitch() {

    }

    @ReactMethod
    public void dismissKeyboard() {
    }

    /**
     * Uses the activity that is current when the bridge calls getConstants. statusBarHeight stays
     * 0 unless hasLiuHaiScreen is true; in that case it is converted from pixels to DIP.
     */
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = MapBuilder.newHashMap();
        float statusBarHeight = 0;
        if (ScreenCompatUtil.hasLiuHaiScreen(getCurrentActivity())) {
            statusBarHeight = PixelUtil.toDIPFromPixel(ScreenCompatUtil.getStatusBarHeight(getCurrentActivity()));
        }
        constants.put(
                "hasLiuHaiScreen", ScreenCompatUtil.hasLiuHaiScreen(getCurrentActivity()));
        constants.put(
                "statusBarHeight", statusBarHeight);
        return constants;
    }

    private UpdateViewImpl mUpdateView = new UpdateViewImpl();
    /**
     * Field initializers run in textual order, so mUpdateView exists by the time this presenter
     * receives it.
     */
    private UpdatePresenter mUpdatePresenter = new UpdatePresenter(mUpdateView);

    @ReactMethod
    public void checkUpdate() {
        mUpdatePresenter.checkUpdate(getCurrentActivity());
    }
}
