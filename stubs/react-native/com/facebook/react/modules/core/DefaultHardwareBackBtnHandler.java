package com.facebook.react.modules.core;

/**
 * Stand-in for React Native's hook back presses fall to when JavaScript does not take them.
 */
public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
