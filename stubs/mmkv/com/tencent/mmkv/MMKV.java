package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for MMKV, whose native library only loads on a device: the same key-value calls, kept
 * in SharedPreferences.
 */
public class MMKV {

    private static Context appContext;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        return new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    /**
     * A null value removes the key.
     */
    public boolean encode(String key, String value) {
        preferences.edit().putString(key, value).apply();
        // Always true; MMKV returns whether the write succeeded.
        return true;
    }

    public String decodeString(String key) {
        return preferences.getString(key, null);
    }
}
