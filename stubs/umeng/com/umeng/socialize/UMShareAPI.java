package com.umeng.socialize;

import android.content.Context;

/**
 * Stand-in for Umeng's share SDK entry: it keeps the app key; sharing goes through ShareAction.
 */
public class UMShareAPI {

    private static String appKey;

    public static void init(Context context, String key) {
        appKey = key;
    }
}
