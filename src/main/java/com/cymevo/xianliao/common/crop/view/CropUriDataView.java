/*
 * A crop view that shows an image read from a Uri through the content resolver. setData stores the
 * Uri and passes the size scale to the base view. refresh, which must follow setData, first runs
 * the base refresh and then decodes the image subsampled toward the screen size. It hands the
 * result to the base view's image, or shows a failure toast when nothing was decoded.
 */
package com.cymevo.xianliao.common.crop.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.common.util.BitmapUtil;
import com.cymevo.xianliao.common.util.CaratToastUitl;
import com.cymevo.xianliao.common.util.GlobalContext;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * @方法描述：剪切Uri图片视图
 */

public class CropUriDataView extends CropBaseView {

    private Uri mUri;

    public CropUriDataView(Context context) {
        super(context);
    }

    public void setData(Uri uri, float sizeScale) {
        mUri = uri;

        setSizeScale(sizeScale);
    }

    @Override
    public void refresh() {
        super.refresh();

        Bitmap bitmap = null;
        // The screen's pixel size is the target given to the sample-size calculation.
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;

        try {
            bitmap = safeDecodeStream(mUri, w, h);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null bitmap covers a failed open, a failed decode and an out-of-memory error alike.
        if(bitmap == null) {
            CaratToastUitl.showToast(GlobalContext.getString(R.string.tip_base_image_getting_failed));
        }
        else {
            image.setImageBitmapResetBase(bitmap, true);
        }
    }

    /**
     * Opens the Uri twice because the bounds-only pass consumes the first stream. The second pass
     * decodes the pixels using the computed inSampleSize. Any Exception or Error, including
     * OutOfMemoryError, is caught and makes the method return null.
     */
    private Bitmap safeDecodeStream(Uri uri, int width, int height) throws FileNotFoundException {
        try {
            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            ContentResolver resolver = getContext().getContentResolver();
            options.inJustDecodeBounds = true;
            InputStream bounds = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(new BufferedInputStream(bounds, 16384), null, options);
            bounds.close();
            options.inJustDecodeBounds = false;
            // BitmapUtil reads the outWidth and outHeight that the bounds pass filled into
            // options.
            options.inSampleSize = BitmapUtil.calculateInSampleSize(options, width, height);
            InputStream pixels = resolver.openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(new BufferedInputStream(pixels, 16384), null, options);
            pixels.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return null;
    }
}
