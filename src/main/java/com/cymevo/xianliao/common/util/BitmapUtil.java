package com.cymevo.xianliao.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cymevo.xianliao.common.util.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * The largest power of two that keeps the decoded image at least reqWidth x reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        // A zero or negative request leaves the result at 1. For example, 4000x3000 asked down to
        // 1000x750 returns 4, which decodes to exactly 1000x750.
        while (reqWidth > 0 && reqHeight > 0
                && halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Writes the bitmap as PNG when the file name ends in .png, as JPEG otherwise; the folder is
     * created first. Returns false when writing fails.
     */
    public static boolean saveBitmapToDisk(File file, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result of mkdirs is not checked. A folder that cannot be made shows up as a
                // FileNotFoundException below, which returns false.
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            // The match is case-sensitive, so a name ending in .PNG is written as JPEG.
            Bitmap.CompressFormat format = file.getName().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // Quality 90 only affects JPEG; PNG is lossless and ignores it.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}
