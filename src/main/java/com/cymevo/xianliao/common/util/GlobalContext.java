/*
 * Static holder of an app Context that must be assigned before use; every getter reads the field
 * directly, so calling one while it is null throws NullPointerException. isDebug always returns
 * false.
 */
package com.cymevo.xianliao.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class GlobalContext {

    public static Context context = null;

    public static ApplicationInfo getApplicationInfo() {
        return context.getApplicationInfo();
    }

    public static final boolean isDebug() {
        return false;
    }

    public static final PackageManager getPackageManager() {
        return context.getPackageManager();
    }

    public static final String getPackageName() {
        return context.getPackageName();
    }

    public static final String getString(int id) {
        return context.getResources().getString(id);
    }

    /**
     * Formats the resource string with the given arguments, like String.format.
     */
    public static final String getString(int id, Object... formatArgments) {
        return context.getResources().getString(id, formatArgments);
    }

    public static final Context getAppContext() {
        return context;
    }
}
