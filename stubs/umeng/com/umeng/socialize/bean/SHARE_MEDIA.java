package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng's share platforms: WeChat chat and WeChat moments.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
