/*
 * Animates one red stroked circle by changing two fields, radius and opacity, on a 100 ms handler
 * tick and then redrawing; onDraw only reads them. While unpaused, each tick adds 4 px to the
 * radius and takes 35 from the alpha, and each wraps back to its own start value separately. With
 * the defaults the ring restarts every 10 ticks and the fade every 7. While paused, which is the
 * initial state, the current ring keeps growing and fading until it reaches maxRadius, and then it
 * is no longer redrawn.
 */
package com.cymevo.xianliao.business.im.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.react.uimanager.PixelUtil;

/**
 * Draws one stroked ring that grows from minRadius toward maxRadius while fading, advanced by a
 * handler loop started from the constructor, stopped when the view leaves its window and started
 * again when it is attached.
 */
public class VoiceIndicatorView extends View {
    private Paint paint;

    private double duration = 1.0;
    private double borderWidth = 8.0;
    private boolean paused = true;
    private double minRadius = 32.0;
    private double maxRadius = 72.0;
    private double startOpacity = 255.0;
    private double endOpacity = 25.0;

    /**
     * Copied from minRadius and startOpacity, so those fields must stay declared above these two
     * lines to still hold 32 and 255 when they are copied.
     */
    private double radius = minRadius;
    private double opacity = startOpacity;

    private double radiusStep;
    private double opacityStep;

    /**
     * Created with no Looper argument, so the tick runs on the thread that builds the view.
     */
    private Handler handler = new Handler();

    public VoiceIndicatorView(Context context) {
        this(context, null);
    }

    public VoiceIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
        startTimer();
    }

    private void initView(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float) borderWidth);
        // The (int) cast truncates, so 255.0 gives 255 and 127.5 gives 127.
        paint.setAlpha((int) opacity);
    }

    /**
     * The runnable reposts itself every 100 ms until the handler's queue is cleared; two calls
     * without clearing in between would run two loops and double the speed.
     */
    private void startTimer() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    radius = radius + getRadiusStep();
                    // With the defaults, 32 plus ten 4 px steps reaches 72, so the tenth tick
                    // resets to 32 and 72 itself is never drawn.
                    if (radius >= maxRadius) {
                        radius = minRadius;
                    }

                    opacity = opacity - getOpacityStep();
                    // Default trace: 255, 220, 185, 150, 115, 80, 45, then 10 falls to 25 or
                    // below, so the seventh tick resets to 255.
                    if (opacity <= endOpacity) {
                        opacity = startOpacity;
                    }

                    paint.setAlpha((int) opacity);
                    invalideView();
                } else {
                    // when paused, let the current ring finish expanding and fade out
                    if (radius < maxRadius) {
                        radius = radius + getRadiusStep();
                        // The radius is clamped instead of wrapped, so the outer condition turns
                        // false and later ticks leave the finished ring as it is.
                        if (radius >= maxRadius) {
                            radius = maxRadius;
                        }

                        opacity = opacity - getOpacityStep();
                        if (opacity <= endOpacity) {
                            // The alpha drops to zero instead of restarting, so a paused ring
                            // vanishes; if the radius reaches maxRadius first, the ring keeps
                            // whatever alpha it had.
                            opacity = 0.0;
                        }

                        paint.setAlpha((int) opacity);
                        invalideView();
                    }
                }

                // Reposted on both branches, so pausing never ends the loop; only
                // removeCallbacksAndMessages does.
                handler.postDelayed(this, 100);
            }
        });
    }

    private double getRadiusStep() {
        return 4.0;
    }

    private double getOpacityStep() {
        return 35.0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears the run that the constructor posted before starting a new one, so only one loop
        // moves the ring.
        handler.removeCallbacksAndMessages(null);
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes every pending message of this handler, which stops the tick until
        // the view is attached again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The cast applies to maxRadius before the multiply, so 72.0 gives 144; the parent's
        // measure specs are overridden and the view is always that square.
        int diameter = (int) maxRadius * 2;
        setMeasuredDimension(diameter, diameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With the defaults the largest radius drawn is 68, and half of the 8 px stroke adds 4,
        // which fills the 144 px square exactly.
        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2;

        canvas.drawCircle(centerX, centerY, (float) radius, paint);
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(double borderWidth) {
        // Converted from dp here and applied to the paint's stroke.
        this.borderWidth = PixelUtil.toPixelFromDIP(borderWidth);
        paint.setStrokeWidth((float) this.borderWidth);
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public double getMinRadius() {
        return minRadius;
    }

    public void setMinRadius(double minRadius) {
        // Converted from dp to pixels; the current radius is not reset, so it moves into the new
        // range over the following ticks.
        this.minRadius = PixelUtil.toPixelFromDIP(minRadius);
    }

    public double getMaxRadius() {
        return maxRadius;
    }

    public void setMaxRadius(double maxRadius) {
        this.maxRadius = PixelUtil.toPixelFromDIP(maxRadius);
    }

    public double getStartOpacity() {
        return startOpacity;
    }

    public void setStartOpacity(double startOpacity) {
        // Takes a 0 to 1 fraction and scales it to the paint's 0 to 255 alpha, so 0.5 becomes
        // 127.5 and is drawn as 127; the paint only changes when the tick next sets it.
        this.startOpacity = 255.0 * startOpacity;
    }

    public double getEndOpacity() {
        return endOpacity;
    }

    public void setEndOpacity(double endOpacity) {
        this.endOpacity = 255.0 * endOpacity;
    }

    private void invalideView() {
        // Schedules a redraw, so onDraw later runs with the radius and alpha the tick has just
        // set.
        invalidate();
    }
}
