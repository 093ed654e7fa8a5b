/*
 * Static forwarders to StatService. init starts it with the app key and SDK version string, and
 * the page methods pass the page name to its begin and end tracking. Custom events pass their
 * Properties as given, and reportAccount wraps the uid in a StatAccount.
 */
package com.cymevo.xianliao.reactnative.thirdparty.util;

import android.content.Context;

import com.cymevo.xianliao.common.manager.UserManager;
import com.tencent.stat.StatAccount;
import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * Tencent MTA analytics: page views, custom events and the account they belong to.
 */
public class MTA {

    private static final String APP_KEY = "YOUR_MTA_APP_KEY";
    private static final String SDK_VERSION = "3.4.7";

    public static void init(Context context) {
        StatService.startStatService(context, APP_KEY, SDK_VERSION);
    }

    public static void trackPageViewBegin(Context context, String pageName) {
        StatService.trackBeginPage(context, pageName);
    }

    public static void trackPageViewEnd(Context context, String pageName) {
        StatService.trackEndPage(context, pageName);
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        StatService.trackCustomKVEvent(context, eventId, properties);
    }

    /**
     * Reports the logged-in user's id; nothing when nobody is logged in.
     */
    public static void reportAccount(Context context) {
        String uid = UserManager.ins().getUid();
        if (uid != null) {
            // A null uid sends nothing at all; unlike UMengStat.reportAccount, no sign-out call is
            // made.
            StatService.reportAccount(context, new StatAccount(uid));
        }
    }
}
