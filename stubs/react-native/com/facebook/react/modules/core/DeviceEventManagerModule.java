package com.facebook.react.modules.core;

/**
 * Stand-in for React Native's device event module; only its JavaScript interface is used.
 */
public class DeviceEventManagerModule {

    /**
     * The JavaScript side's event emitter.
     */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
