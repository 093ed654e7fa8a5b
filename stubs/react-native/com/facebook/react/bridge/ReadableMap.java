package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Stand-in for React Native's read side of a JavaScript object passed to native code.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    ReadableType getType(String name);

    ReadableMapKeySetIterator keySetIterator();

    /**
     * The entries as plain Java values, nested maps and arrays converted too.
     */
    HashMap<String, Object> toHashMap();
}
