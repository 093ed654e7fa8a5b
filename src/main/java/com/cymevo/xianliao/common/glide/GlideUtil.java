/*
 * Static helpers that load images into ImageViews through Glide, from a URL or a local path,
 * optionally with a placeholder, an error image, GlideCircleTransform or GlideRoundTransform. Most
 * helpers bind the request to the application context from CaratApplication, so it follows the
 * application lifecycle rather than a screen's; glideLoader uses the context its caller passes in.
 */
package com.cymevo.xianliao.common.glide;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cymevo.xianliao.CaratApplication;

public final class GlideUtil {

    /**
     * Scheme prefix that updateImageFromLocal puts before a bare file path, so Glide loads it as a
     * file URI.
     */
    public static final String GlideLocalFileURI = "file://";

    /**
     * 通过网络加载图片
     *
     * @param imgView
     * @param url
     * @param defaultImgResId
     */
    public static void updateImageFromNetwork(ImageView imgView, String url, int defaultImgResId) {

        // An empty or null url starts no load at all, and the view is not touched. thumbnail(0.1f)
        // loads a copy at one tenth of the size while the full image loads, and
        // DiskCacheStrategy.NONE writes nothing to the disk cache.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(CaratApplication.getInstance().getApplicationContext())
                    .load(url)
                    .thumbnail(0.1f)
                    .placeholder(defaultImgResId)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgView);
        }

    }

    /**
     * Same as the three-argument overload, but sets no placeholder drawable.
     */
    public static void updateImageFromNetwork(ImageView imgView, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(CaratApplication.getInstance().getApplicationContext())
                    .load(url)
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgView);
        }

    }

    /**
     * 通过网络加载圆形图片
     *
     * @param targetView
     * @param url
     */
    public static void updateImageFromNetworkForCircle(ImageView targetView, String url) {
        // Unlike updateImageFromNetwork, this does not check the url for emptiness and leaves disk
        // caching at Glide's default.
        Glide.with(CaratApplication.getInstance().getApplicationContext())
                .load(url)
                .transform(new GlideCircleTransform(CaratApplication.getInstance().getApplicationContext()))
                .into(targetView);

    }

    public static void updateImageFromNetworkForCircle(ImageView imgView, String url, int defaultImgResId) {
        Glide.with(CaratApplication.getInstance().getApplicationContext())
                .load(url)
                .placeholder(defaultImgResId)
                .transform(new GlideCircleTransform(CaratApplication.getInstance().getApplicationContext()))
                .into(imgView);

    }


    /**
     * 设置本地文件
     *
     * @param imgView
     * @param localFilePath
     */
    public static void updateImageFromLocal(ImageView imgView, String localFilePath) {
        if (!TextUtils.isEmpty(localFilePath)) {
            localFilePath = GlideLocalFileURI + localFilePath;
            Glide.with(CaratApplication.getInstance().getApplicationContext()).load(localFilePath).diskCacheStrategy(DiskCacheStrategy.NONE).into(imgView);
        }

    }

    public static void glideLoader(Context context, String url, int erroImg, int emptyImg, ImageView iv, int tag) {
        // tag picks the shape: 0 applies GlideCircleTransform, 1 applies GlideRoundTransform with
        // 10 as its second argument, and any other value starts no load. emptyImg shows while
        // loading and erroImg if the load fails.
        if (tag == 0) {
            Glide.with(context)
                    .load(url)
                    .placeholder(emptyImg)
                    .error(erroImg)
                    .transform(new GlideCircleTransform(context))
                    .into(iv);
        } else if (1 == tag) {
            Glide.with(context)
                    .load(url)
                    .placeholder(emptyImg)
                    .error(erroImg)
                    .transform(new GlideRoundTransform(context, 10))
                    .into(iv);
        }
    }
}
