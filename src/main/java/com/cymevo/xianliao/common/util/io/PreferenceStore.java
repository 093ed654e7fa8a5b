/*
 * Each IntStore binds one key and one fallback value to the "PreferenceStore" preferences file,
 * which it opens through GlobalContext's app context on every read and write.
 */
package com.cymevo.xianliao.common.util.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.cymevo.xianliao.common.util.GlobalContext;

/**
 * Typed values kept in the app's shared preferences.
 */
public class PreferenceStore {

    private static final String NAME = "PreferenceStore";

    public static IntStore ofInt(String key, int defaultValue) {
        return new IntStore(key, defaultValue);
    }

    private static SharedPreferences preferences() {
        // Android returns the same SharedPreferences instance for a given name within a process,
        // so opening the file on every call does not reload it.
        return GlobalContext.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static class IntStore {
        private final String key;
        private final int defaultValue;

        IntStore(String key, int defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public int get() {
            // Gives defaultValue when the key is missing; a non-int value stored under the key
            // makes getInt throw ClassCastException.
            return preferences().getInt(key, defaultValue);
        }

        public void set(int value) {
            // apply updates memory at once and writes to disk in the background, so a get right
            // after set returns the new value.
            preferences().edit().putInt(key, value).apply();
        }
    }
}
