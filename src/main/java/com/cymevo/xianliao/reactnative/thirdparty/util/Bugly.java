/*
 * Static wrappers around the Bugly crash report library. init starts reporting with the app id,
 * and setUserInfo tags reports with the current uid.
 */
package com.cymevo.xianliao.reactnative.thirdparty.util;

import android.content.Context;

import com.cymevo.xianliao.common.manager.UserManager;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Bugly crash reporting.
 */
public class Bugly {

    private static final String APP_ID = "YOUR_BUGLY_APP_ID";

    public static void init(Context context) {
        CrashReport.initCrashReport(context, APP_ID, false);
    }

    /**
     * Crash reports name the logged-in user.
     */
    public static void setUserInfo() {
        String uid = UserManager.ins().getUid();
        // With no uid, no user id is set.
        if (uid != null) {
            CrashReport.setUserId(uid);
        }
    }
}
