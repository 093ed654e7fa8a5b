/*
 * Supplies a UserNativeManager, built on the React context, as the single native module of this
 * React Native package.
 */
package com.cymevo.xianliao.reactnative.module;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * Registers UserNativeManager.
 */
public class UserNativePackager extends NativeManagerPackager {

    @Override
    protected NativeModule createNativeModule(ReactApplicationContext reactContext) {
        return new UserNativeManager(reactContext);
    }
}
