package com.facebook.react.bridge;

/**
 * Stand-in for React Native's promise handed to a @ReactMethod: settled once, by resolve or reject.
 */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(Throwable throwable);
}
