package io.rong.push;

import android.content.Context;

/**
 * Stand-in for RongCloud's push client. Xiaomi push needs the Xiaomi push service of a device:
 * the app id and key are kept, and no push arrives but those sent to the app's receiver.
 */
public class RongPushClient {

    private static String miAppId;
    private static String miAppKey;

    public static void registerMiPush(Context context, String appId, String appKey) {
        miAppId = appId;
        miAppKey = appKey;
    }
}
