package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

/**
 * Stand-in for Tencent MTA analytics, whose reports go to Tencent's servers: each call is recorded
 * in the log under the tag MTA.
 */
public class StatService {

    private static final String TAG = "MTA";

    public static boolean startStatService(Context context, String appKey, String sdkVersion) {
        Log.i(TAG, "start " + appKey);
        return true;
    }

    public static void trackBeginPage(Context context, String pageName) {
        Log.i(TAG, "begin page " + pageName);
    }

    public static void trackEndPage(Context context, String pageName) {
        Log.i(TAG, "end page " + pageName);
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.i(TAG, "event " + eventId + " " + properties);
    }

    public static void reportAccount(Context context, StatAccount account) {
        Log.i(TAG, "account " + account.getAccount());
    }
}
