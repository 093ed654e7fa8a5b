package com.umeng.socialize;

/**
 * Stand-in for Umeng's platform settings: it keeps the WeChat app id and secret.
 */
public class PlatformConfig {

    private static String weixinAppId;
    private static String weixinAppSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }
}
