package com.facebook.react.bridge;

/**
 * Stand-in for React Native's value types of a bridge map or array.
 */
public enum ReadableType {
    Null, Boolean, Number, String, Map, Array
}
