/*
 * A BGABanner that re-measures and re-lays itself out at its current width and height after every
 * layout request. CycleViewManager calls requestLayout whenever the page scroll state changes.
 */
package com.cymevo.xianliao.reactnative.view.cycleview;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.bgabanner.BGABanner;

public class BGABannerExtra extends BGABanner {

    public BGABannerExtra(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BGABannerExtra(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Exact specs built from the size already assigned keep the banner's bounds, while its pages
     * are measured and placed again.
     */
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    /**
     * 每次请求布局后，按当前尺寸重新 measure 和 layout 一次
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        // Posting defers the pass until after the current call; each request queues one more run.
        post(measureAndLayout);
    }
}
