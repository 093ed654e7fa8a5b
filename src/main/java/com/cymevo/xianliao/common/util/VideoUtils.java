package com.cymevo.xianliao.common.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

public class VideoUtils {

    /**
     * Duration of the video file in milliseconds, 0 when it cannot be read.
     */
    public static long checkVideoDurationValidation(String path) {
        String value = extract(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // Metadata comes back as text; a missing or non-numeric value gives 0.
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Rotation of the video in degrees (0, 90, 180 or 270), 0 when it cannot be read.
     */
    public static int checkVideoRotation(String path) {
        String value = extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A frame of the video scaled and cropped to width x height, or null when none can be made.
     */
    public static Bitmap getVideoThumbnail(String path, int width, int height, int kind) {
        // kind is a MediaStore thumbnail size such as MINI_KIND or MICRO_KIND.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        if (bitmap == null) {
            return null;
        }
        // OPTIONS_RECYCLE_INPUT frees the full frame once the scaled copy exists.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    private static String extract(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } catch (Exception e) {
            return null;
        } finally {
            // Release also runs after a failed setDataSource. Its own errors are dropped so the
            // value is still returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
