package com.cymevo.xianliao.reactnative.thirdparty.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush: registration, and the alias push messages to this user are addressed to.
 */
public class JPush {

    public static void init(Context context) {
        JPushInterface.init(context);
    }

    /**
     * The sequence is the caller's own number for matching this call to its result.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.setAlias(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        JPushInterface.deleteAlias(context, sequence);
    }
}
