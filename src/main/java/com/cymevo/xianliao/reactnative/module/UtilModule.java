/*
 * Builds and saves QR code images, forwards tracking events and shares images to WeChat. It is a
 * plain class without @ReactMethod, so JS cannot call it directly.
 */
package com.cymevo.xianliao.reactnative.module;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.cymevo.xianliao.common.manager.ShareHelper;
import com.cymevo.xianliao.common.manager.TrackHelper;
import com.cymevo.xianliao.common.util.BitmapUtil;
import com.cymevo.xianliao.common.util.StorageUtils;
import com.cymevo.xianliao.reactnative.util.QRCodeUtil;
import com.cymevo.xianliao.reactnative.util.RNUtil;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

public class UtilModule {

    public void getQRCodeImage(String content, int type, Callback callback) {
        int width = 60;
        int height = 60;
        // Renders a 60×60 QR code; on success the PNG's absolute path goes to the callback,
        // otherwise the callback gets no arguments.
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(content, width, height);
        if (bitmap != null) {
            // The millisecond timestamp keeps successive file names distinct.
            String imageName = "qrcode" + System.currentTimeMillis() + ".png";
            File imageFile = new File(StorageUtils.getImagePath(), imageName);
            BitmapUtil.saveBitmapToDisk(imageFile, bitmap);
            callback.invoke(imageFile.getAbsolutePath());
        } else {
            callback.invoke();
        }
    }

    public void track(String eventId, ReadableMap readableMap) {
        String json = RNUtil.readableMapToJson(readableMap).toString();
        TrackHelper.track(eventId, json);
    }

    public void shareImage(Activity activity, String picPath,  int type) {
        Uri uri = Uri.parse(picPath);
        picPath = uri.getPath();
        // 1 shares to a WeChat chat, 2 to WeChat Moments; other values do nothing.
        switch (type) {
            case 1:
                ShareHelper.shareImage(activity, SHARE_MEDIA.WEIXIN, picPath);
                break;
            case 2:
                ShareHelper.shareImage(activity, SHARE_MEDIA.WEIXIN_CIRCLE, picPath);
                break;
        }
    }

}
