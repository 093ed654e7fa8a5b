package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for Umeng's share request. Sharing to WeChat needs the WeChat app, which is not
 * installed here, so share() reports an error to the listener after its start.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMImage media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Ignores the text and media, unlike Umeng, which passes them to the chosen platform.
     */
    public void share() {
        Log.i("UMShare", "share to " + platform + ": WeChat is not installed");
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, new IllegalStateException("2008: WeChat is not installed"));
        }
    }
}
