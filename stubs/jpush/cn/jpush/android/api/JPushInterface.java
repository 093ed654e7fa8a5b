package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for JPush, whose push service runs on a device with its servers: registration and the
 * device's alias are kept here and written to the log under the tag JPush.
 */
public class JPushInterface {

    private static final String TAG = "JPush";

    private static String alias;

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        // No result reaches a JPushMessageReceiver here.
        alias = newAlias;
        Log.i(TAG, "setAlias " + sequence + " " + newAlias);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        Log.i(TAG, "deleteAlias " + sequence);
    }
}
