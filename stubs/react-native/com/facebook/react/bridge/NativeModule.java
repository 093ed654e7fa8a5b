package com.facebook.react.bridge;

/**
 * Stand-in for React Native's native module: a named object whose @ReactMethod methods the
 * JavaScript side calls.
 */
public interface NativeModule {
    String getName();

    void initialize();

    void onCatalystInstanceDestroy();
}
