/*
 * Static forwarders to MobclickAgent. init configures it with the app key and channel, and
 * onResume and onPause hand it the activity. The page calls pass only the page name. Event values
 * and the login state are converted before they are forwarded.
 */
package com.cymevo.xianliao.reactnative.thirdparty.util;

import android.app.Activity;
import android.content.Context;

import com.cymevo.xianliao.common.manager.UserManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Umeng analytics: sessions, page views, custom events and the signed-in user.
 */
public class UMengStat {

    private static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String CHANNEL = "official";

    public static void init(Context context) {
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, APP_KEY, CHANNEL));
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    public static void trackPageViewBegin(Context context, String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void trackPageViewEnd(Context context, String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Every value is sent as its text.
     */
    public static void trackCustomKVEvent(Context context, String eventId, HashMap<String, Object> values) {
        // Values become text because the event call takes a map of strings. For example, {count:
        // 3, ok: true} becomes {count: "3", ok: "true"}, and a null value becomes the text "null".
        Map<String, String> event = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            event.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        MobclickAgent.onEvent(context, eventId, event);
    }

    /**
     * Signs the logged-in user in, or out when nobody is logged in.
     */
    public static void reportAccount(Context context) {
        String uid = UserManager.ins().getUid();
        if (uid != null) {
            MobclickAgent.onProfileSignIn(uid);
        } else {
            // A null uid signs the profile off, so the analytics user follows the login state both
            // ways.
            MobclickAgent.onProfileSignOff();
        }
    }
}
