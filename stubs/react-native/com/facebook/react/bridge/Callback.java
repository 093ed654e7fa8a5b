package com.facebook.react.bridge;

/**
 * Stand-in for React Native's bridge callback: a JavaScript function the native side calls once.
 */
public interface Callback {
    void invoke(Object... args);
}
