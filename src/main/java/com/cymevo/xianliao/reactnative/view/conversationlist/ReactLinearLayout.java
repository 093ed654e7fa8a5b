/*
 * A LinearLayout that re-measures and re-lays itself out at its current size after every layout
 * request. It also stores an anchor flag, which ConversationViewManager sets from the isAnchor
 * prop.
 */
package com.cymevo.xianliao.reactnative.view.conversationlist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ReactLinearLayout extends LinearLayout {

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean isAnchor;

    public ReactLinearLayout(Context context) {
        super(context);
    }

    public ReactLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReactLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReactLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }


    /**
     * 每次请求布局后，按当前尺寸重新 measure 和 layout 一次
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        // post defers the extra pass to the view's message queue, so it runs after this call
        // returns. The same Runnable is posted each time, so several requests queue several runs.
        post(mLayoutRunnable);
    }

    private final Runnable mLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            // EXACTLY specs with the current width and height keep the size unchanged while the
            // children are measured again; a view of 0×0 stays 0×0.
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };
}
