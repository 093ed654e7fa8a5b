/*
 * Reads device and app version data and builds a custom User-Agent string. Version name and code
 * come from the context's package info, with fixed defaults when the lookup fails, and meta-data
 * comes from the application instance's manifest entries. getWemiUserAgent combines these values
 * with the parenthesized part of the system http.agent property.
 */
package com.cymevo.xianliao.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cymevo.xianliao.CaratApplication;

public class AppVersionUtil {

    private AppVersionUtil() {
    }

    /**
     * 手机操作系统版本,如4.1.2
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取应用程序版本(versionName)
     *
     * @return 当前应用的版本号
     */
    public static String getVersionName(Context context) {
        // A failed lookup gives null and the fallback "1.1.00"; on success the package info is
        // fetched twice.
        return getPackageInfo(context) == null ? "1.1.00" : getPackageInfo(context).versionName;
    }

    /**
     * 获取应用程序版本(versionCode)
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        // Falls back to 1 when package info cannot be read.
        return getPackageInfo(context) == null ? 1 : getPackageInfo(context).versionCode;
    }

    /**
     * 获取PackageInfo对象
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Any exception is printed and swallowed, so callers see null.
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 读取 meta-data 中指定 key 的值
     */
    public static String getMetaData(String key) {
        String metadata = "";
        try {
            // The outer Throwable catch also swallows failures such as a null metaData bundle,
            // keeping the empty default; a missing key gives null.
            try {
                ApplicationInfo appInfo = CaratApplication.getInstance().getPackageManager()
                        .getApplicationInfo(CaratApplication.getInstance().getPackageName(),
                                PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    metadata = appInfo.metaData.getString(key);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return metadata;
    }

    /**
     * 系统默认的 User-Agent
     */
    public static String getUserAgent() {
        String user_agent = System.getProperty("http.agent");
        return user_agent;
    }

    /**
     * 格式: APPNAME/APPVERSION PLATFORM/VERSIONCODE/CHANNEL 系统UA括号部分
     */
    public static String getWemiUserAgent() {
        StringBuilder sb = new StringBuilder();
        String appName = "xianliao";
        String appVersion = getVersionName(CaratApplication.getInstance());
        String devicePlatform = "Android";
        // The version code uses the global context while the name uses the application instance,
        // so both must be set.
        int deviceVersionCode = getVersionCode(GlobalContext.getAppContext());
        String channel = AppVersionUtil.getMetaData("BUGLY_APP_CHANNEL");
        AppVersionUtil.getSystemVersion();
        AppVersionUtil.getSystemModel();
        String blankSpace = " ";
        String userAgent = AppVersionUtil.getUserAgent();
        // Keeps the system agent from its first '(' onward: "Dalvik/2.1.0 (Linux; U; Android 9)"
        // becomes "(Linux; U; Android 9)".
        String mUserAgent = userAgent.substring(userAgent.indexOf("("));
        // With version 1.1.00, code 1 and channel "store", this yields "appName/1.1.00
        // Android/1/store (Linux; U; Android 9)".
        sb.append(appName).append("/").append(appVersion).append(blankSpace).append(devicePlatform)
                .append("/").append(deviceVersionCode).append("/").append(channel).append(blankSpace).append(mUserAgent);
        return sb.toString();
    }

}
