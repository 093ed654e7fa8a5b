package io.rong.common;

import android.util.Log;

/**
 * Stand-in for RongCloud's logger.
 */
public class RLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
