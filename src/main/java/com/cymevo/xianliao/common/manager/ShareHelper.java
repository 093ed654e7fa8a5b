/*
 * Sends a local image file to one social platform through the Umeng share SDK, using the calling
 * activity; only failures are shown to the user.
 */
package com.cymevo.xianliao.common.manager;

import android.app.Activity;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.common.util.CaratToastUitl;
import com.cymevo.xianliao.common.util.GlobalContext;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class ShareHelper {

    /**
     * Shares the image file to the platform; a failure (WeChat is not installed) is shown as a
     * toast.
     */
    public static void shareImage(Activity activity, SHARE_MEDIA platform, String path) {
        // The image is wrapped from the file at path, and the path is not checked for existence.
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(new UMImage(activity, new File(path)))
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        // Every error from any platform gets the same not-installed message;
                        // start, result and cancel do nothing.
                        CaratToastUitl.showToast(GlobalContext.getString(R.string.inke_share_not_install_tip));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }
                })
                .share();
    }
}
