package com.facebook.react.bridge;

import java.util.List;

/**
 * Stand-in for React Native's factory of bridge maps and arrays: plain Java ones.
 */
public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    /**
     * An array of the list's values; nested lists become arrays, other objects their text.
     */
    public static WritableArray makeNativeArray(List list) {
        WritableArray array = createArray();
        if (list == null) {
            return array;
        }
        for (Object value : list) {
            if (value == null) {
                array.pushNull();
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                array.pushInt((Integer) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof List) {
                array.pushArray(makeNativeArray((List) value));
            } else {
                // Maps become text; React Native converts maps, rejects unknown types.
                array.pushString(value.toString());
            }
        }
        return array;
    }
}
