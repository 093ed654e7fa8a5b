package com.cymevo.xianliao.common.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Shows the picture to crop, fitted in the view, with the crop frame: the largest centred area
 * of the picture whose width / height is the size scale.
 */
public class CropImageView extends ImageView {

    /**
     * Stroke is centred on the frame's edge, so half of its 4 px falls outside the crop area.
     */
    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private float sizeScale = 1f;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    /**
     * Shows the bitmap; with reset, the picture is fitted anew.
     */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean reset) {
        this.bitmap = bitmap;
        if (reset) {
            setImageMatrix(null);
        }
        setImageBitmap(bitmap);
    }

    public void setSizeScale(float sizeScale) {
        // Zero or negative scales fall back to 1, a square frame, so cropRect never divides by
        // zero.
        this.sizeScale = sizeScale > 0 ? sizeScale : 1f;
        invalidate();
    }

    /**
     * The part of the picture inside the crop frame, or null when there is no picture.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        Rect crop = cropRect(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    /**
     * Tries the full width first and falls back to the full height when the matching height does
     * not fit. E.g. 400x300 at scale 1: height 400 > 300, so 300x300 at left 50, top 0. Sides are
     * kept at least 1 px so createBitmap gets a non-empty area.
     */
    private Rect cropRect(int width, int height) {
        int cropWidth = width;
        int cropHeight = Math.round(width / sizeScale);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * sizeScale);
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + Math.max(1, cropWidth), top + Math.max(1, cropHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout the view has no size to place the frame in.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // Recomputes the centred, aspect-kept fit so the frame is drawn in view coordinates over
        // the picture's crop area.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2;
        float dy = (getHeight() - bitmap.getHeight() * scale) / 2;
        Rect crop = cropRect(bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRect(new RectF(dx + crop.left * scale, dy + crop.top * scale,
                dx + crop.right * scale, dy + crop.bottom * scale), framePaint);
    }
}
