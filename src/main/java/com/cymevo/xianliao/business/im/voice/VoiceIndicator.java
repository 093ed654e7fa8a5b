/*
 * A RelativeLayout wrapper that creates a single VoiceIndicatorView child and mirrors seven
 * animation properties into it. Every setter stores its value and then resends all seven values
 * through setupIndicatorView, so the child always matches the wrapper's fields.
 */
package com.cymevo.xianliao.business.im.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class VoiceIndicator extends RelativeLayout {

    /**
     * duration and borderWidth default to 1 and the animation starts paused, while the radii and
     * opacities default to 0.0 until they are set.
     */
    private double duration = 1;
    private double borderWidth = 1;
    private boolean paused = true;
    private double minRadius;
    private double maxRadius;
    private double startOpacity;
    private double endOpacity;

    VoiceIndicatorView indicatorView;

    public VoiceIndicator(Context context) {
        this(context, null);
    }

    public VoiceIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The child is configured with the default values before it is added to the layout.
     */
    public VoiceIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        indicatorView = new VoiceIndicatorView(context);
        setupIndicatorView();
        addView(indicatorView);
    }

    /**
     * Pushes every property, not just the changed one, so setters may be called in any order and
     * the child still ends up with the full current set.
     */
    private void setupIndicatorView() {
        indicatorView.setEndOpacity(getEndOpacity());
        indicatorView.setStartOpacity(getStartOpacity());
        indicatorView.setBorderWidth(getBorderWidth());
        indicatorView.setMinRadius(getMinRadius());
        indicatorView.setMaxRadius(getMaxRadius());
        indicatorView.setDuration(getDuration());
        indicatorView.setPaused(isPaused());
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
        setupIndicatorView();
    }

    public double getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(double borderWidth) {
        this.borderWidth = borderWidth;
        setupIndicatorView();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * setPaused(false) is the only thing here that unpauses the child, because the initial setup
     * sends paused as true.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        setupIndicatorView();
    }

    public double getMinRadius() {
        return minRadius;
    }

    public void setMinRadius(double minRadius) {
        this.minRadius = minRadius;
        setupIndicatorView();
    }

    public double getMaxRadius() {
        return maxRadius;
    }

    public void setMaxRadius(double maxRadius) {
        this.maxRadius = maxRadius;
        setupIndicatorView();
    }

    public double getStartOpacity() {
        return startOpacity;
    }

    public void setStartOpacity(double startOpacity) {
        this.startOpacity = startOpacity;
        setupIndicatorView();
    }

    public double getEndOpacity() {
        return endOpacity;
    }

    public void setEndOpacity(double endOpacity) {
        this.endOpacity = endOpacity;
        setupIndicatorView();
    }
}
