/*
 * Converts between org.json values, React Native bridge maps and arrays, and plain Java
 * collections. The JSON-to-bridge direction walks objects and arrays recursively, with the map and
 * array converters calling each other for nested values. The bridge-to-Java direction relies on
 * toHashMap and toArrayList. readableMapToJson builds a JSONObject from that HashMap.
 */
package com.cymevo.xianliao.reactnative.util;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Conversions between JSON, React Native bridge maps and arrays, and plain Java collections.
 */
public class RNUtil {

    /**
     * Numbers that fit an int stay ints, other numbers become doubles; JSON null becomes null.
     */
    public static WritableMap jsonToWritableMap(JSONObject json) {
        WritableMap map = Arguments.createMap();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt returns JSONObject.NULL for a JSON null; it matches no earlier branch and so
            // becomes a bridge null.
            Object value = json.opt(key);
            if (value instanceof JSONObject) {
                map.putMap(key, jsonToWritableMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.putArray(key, jsonArrayToWritableArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else {
                map.putNull(key);
            }
        }
        return map;
    }

    public static WritableArray jsonArrayToWritableArray(JSONArray json) {
        WritableArray array = Arguments.createArray();
        for (int i = 0; i < json.length(); i++) {
            // Array elements follow the same type rules as object values, in index order.
            Object value = json.opt(i);
            if (value instanceof JSONObject) {
                array.pushMap(jsonToWritableMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                array.pushArray(jsonArrayToWritableArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                array.pushInt((Integer) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof String) {
                array.pushString((String) value);
            } else {
                array.pushNull();
            }
        }
        return array;
    }

    /**
     * The value under the key as a plain Java value (maps as HashMap, arrays as lists).
     */
    public static Object toObject(ReadableMap map, String key) {
        // The whole map is turned into a HashMap first and the key is looked up there; a missing
        // key gives null.
        return map.toHashMap().get(key);
    }

    public static Map<String, Object> toMap(ReadableMap map) {
        return map == null ? null : map.toHashMap();
    }

    public static List<Object> toList(ReadableArray array) {
        return array == null ? null : array.toArrayList();
    }

    /**
     * Null for a null map.
     */
    public static JSONObject readableMapToJson(ReadableMap map) {
        // Nested values arrive as HashMap and ArrayList, which the JSONObject constructor wraps
        // into nested JSON objects and arrays.
        return map == null ? null : new JSONObject(map.toHashMap());
    }
}
