package com.facebook.react.bridge;

import java.util.Map;

/**
 * Stand-in for React Native's base of Java native modules.
 */
public abstract class BaseJavaModule implements NativeModule {

    /**
     * Values the JavaScript side reads once, when the module is set up; none by default.
     */
    public Map<String, Object> getConstants() {
        return null;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void onCatalystInstanceDestroy() {
    }
}
