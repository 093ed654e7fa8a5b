/*
 * Wraps the process-wide default MMKV store as a static key-value cache. Objects are stored as
 * Gson JSON strings, so object and string entries share one key space. init must run before any
 * other method, because every call goes through the kv field.
 */
package com.cymevo.xianliao.common.util;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

public class KVKeeper {
    private static MMKV kv = null;

    public static final void init(Context context) {
        MMKV.initialize(context);
        kv = MMKV.defaultMMKV();
    }

    public static final void putObject(String key, Object object) {
        String objJson = new Gson().toJson(object);
        kv.encode(key, objJson);
    }

    public static final <T> T getObject(String key, Class<T> clz) {
        String content = kv.decodeString(key);
        // A key with no entry decodes to null, and Gson turns a null string into a null result.
        T t = new Gson().fromJson(content, clz);
        return t;
    }

    public static final void putString(String key, String content) {
        kv.encode(key, content);
    }

    public static final String getString(String key) {
        return kv.decodeString(key);
    }


}
