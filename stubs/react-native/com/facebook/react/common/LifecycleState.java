package com.facebook.react.common;

/**
 * Stand-in for React Native's lifecycle states of the hosting activity.
 */
public enum LifecycleState {
    BEFORE_CREATE, BEFORE_RESUME, RESUMED
}
