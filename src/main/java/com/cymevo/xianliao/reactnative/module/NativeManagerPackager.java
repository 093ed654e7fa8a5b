/*
 * Base for React Native packages that each expose exactly one native module. Subclasses build that
 * module in createNativeModule, and createNativeModules wraps it in a fresh list on every call. No
 * view managers are ever returned.
 */
package com.cymevo.xianliao.reactnative.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A package that registers one native module and no view managers.
 */
abstract class NativeManagerPackager implements ReactPackage {

    protected abstract NativeModule createNativeModule(ReactApplicationContext reactContext);

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(createNativeModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A new empty list on each call.
        return new ArrayList<>();
    }
}
