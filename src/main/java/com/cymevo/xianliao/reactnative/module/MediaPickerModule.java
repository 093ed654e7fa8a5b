/*
 * Launches image and video pickers for React Native callers and hands the picked file path back
 * through the callback stored for that kind of pick. Each pick method saves its callback in a
 * static field, then opens the image selector or the local video screen for a result. The
 * constructor registers the instance with EventBus so that onEventMainThread can deliver a
 * PickImageEvent path to the avatar, cropped-image and uncropped-image callbacks.
 * getAlbumFromMp4File separately grabs a frame from a video file, writes it as a JPEG through
 * saveBitmapToSD and reports that path.
 */
package com.cymevo.xianliao.reactnative.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.cymevo.xianliao.business.video.activity.LocalVideosActivity;
import com.cymevo.xianliao.common.crop.event.PickImageEvent;
import com.cymevo.xianliao.common.imageselect.utils.ImageSelectorUtils;
import com.cymevo.xianliao.common.util.StorageUtils;
import com.facebook.react.bridge.Callback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

//图片视频选择器模块
public class MediaPickerModule {
    /**
     * Request codes passed to startActivityForResult. All four image picks share 17, so a result
     * handler can only tell them apart by which static callback is set.
     */
    public static final int LOCAL_VIDEO_SELECT_REQUEST_CODE = 18;
    public static final int PHOTO_SELECT_REQUEST_CODE = 17;
    /**
     * The callbacks are static so they outlive the module instance until the result arrives.
     * Starting a new pick of the same kind overwrites a callback that has not fired yet.
     */
    public static Callback sPickImagesCallback;//选择多张图片回调
    public static Callback sPickVideoCallback;//选择视频回调
    public static Callback sPickImageCallback;//选择图片回调
    public static Callback sPickAvatarCallback;//选择头像回调
    public static Callback sPickWithoutCropCallback;//选择原图回调



    /**
     * Registering is what makes EventBus call onEventMainThread on the main thread. Every
     * constructed instance registers itself, and because the callbacks are static, the first
     * instance to handle an event invokes and clears them.
     */
    public MediaPickerModule() {
        EventBus.getDefault().register(this);
    }

    /**
     * 从相册中选取多张图片
     *
     * @param activity
     */
    public void pickImages(Activity activity,int maxNumber,Callback pickImagesCallback) {
        sPickImagesCallback = pickImagesCallback;

        // Only the multi-image pick passes false as the third argument and the caller's maxNumber;
        // the three single-image picks pass true and 1.
        ImageSelectorUtils.openPhoto(activity, PHOTO_SELECT_REQUEST_CODE,false,maxNumber,1.00f,false);
    }

    /**
     * 从自定义相册中选取视频
     * @param activity
     */
    public void pickVideo(Activity activity,Callback pickVideoCallback) {
        sPickVideoCallback = pickVideoCallback;

        Intent intent = new Intent(activity, LocalVideosActivity.class);
        activity.startActivityForResult(intent,LOCAL_VIDEO_SELECT_REQUEST_CODE);
    }

    /**
     * 从相册中选取图片并裁剪
     * @param activity
     */
    public void pickImage(Activity activity,Callback pickImageCallback) {
        sPickImageCallback = pickImageCallback;

        // Same call as pickOriginalImage except the last argument is true; the result comes back
        // through onEventMainThread, which serves sPickImageCallback.
        ImageSelectorUtils.openPhoto(activity, PHOTO_SELECT_REQUEST_CODE,true,1,1.7777f,true);
    }


    /**
     * 从相册中选取图片，不裁剪
     * @param activity
     */
    public void pickOriginalImage(Activity activity,Callback pickImageCallback) {
        sPickWithoutCropCallback = pickImageCallback;

        ImageSelectorUtils.openPhoto(activity, PHOTO_SELECT_REQUEST_CODE,true,1,1.7777f,false);
    }

    /**
     * 从相册中选取头像
     * @param activity
     */
    public void pickAvatar(Activity activity,Callback pickAvatarCallback) {
        sPickAvatarCallback = pickAvatarCallback;

        // Differs from pickImage only in the fifth argument, 1.0f instead of 1.7777f.
        ImageSelectorUtils.openPhoto(activity, PHOTO_SELECT_REQUEST_CODE,true,1,1.0f,true);
    }


    //获取录制的mp4文件在sd卡中的封面图片地址
    public void getAlbumFromMp4File(String path,Callback getAlbumCallback) {
        // If no file exists at path, the method returns without ever invoking getAlbumCallback.
        File file = new File(path);
        if (file.exists()) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(path);
            // getFrameAtTime() with no argument picks a frame the retriever chooses; it may return
            // null, and then the callback gets a null path.
            Bitmap bitmap = media.getFrameAtTime();
            try {
                // The retriever is released before saving because the Bitmap has already been
                // extracted; a failure in release is only logged.
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // picPath is null when no frame was extracted or the output file could not be opened.
            String picPath = saveBitmapToSD(bitmap);
            getAlbumCallback.invoke(picPath);
        }
    }

    //将Bitmap保存到sd卡中
    protected String saveBitmapToSD(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The file goes in the directory from StorageUtils.getRecordPath and is named by the
        // current time in milliseconds, as in <millis>_media_record.jpg.
        String path = StorageUtils.getRecordPath() + System.currentTimeMillis() + "_media_record.jpg";
        File file = new File(path);
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // Written as JPEG at quality 100, as the file name says.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when writing the file failed; null when it could not be opened.
        return file.getAbsolutePath();
    }

    public void onEventMainThread(PickImageEvent event) {

        // Events without a save path are ignored, which leaves any pending callbacks in place for
        // a later event.
        if (event == null || TextUtils.isEmpty(event.savePath)) {
            return;
        }

        // Every callback that is set receives the same path. Each is cleared after one invocation,
        // so a later event cannot fire it again.
        if (sPickAvatarCallback != null) {
            sPickAvatarCallback.invoke(event.savePath);
            sPickAvatarCallback = null;
        }

        if (sPickImageCallback != null) {
            sPickImageCallback.invoke(event.savePath);
            sPickImageCallback = null;
        }

        if (sPickWithoutCropCallback != null) {
            sPickWithoutCropCallback.invoke(event.savePath);
            sPickWithoutCropCallback = null;
        }

    }
}
