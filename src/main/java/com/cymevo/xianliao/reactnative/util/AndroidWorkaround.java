package com.cymevo.xianliao.reactnative.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the content above a soft navigation bar: when the bar appears or goes, the content view's
 * height follows the visible part of the window and the listener is told.
 */
public class AndroidWorkaround {

    public interface ISoftMenuKeyVisiable {
        void onShow();

        void onHide();
    }

    private final View content;
    private final ISoftMenuKeyVisiable listener;
    private int usableHeightPrevious;

    private AndroidWorkaround(View content, ISoftMenuKeyVisiable listener) {
        this.content = content;
        this.listener = listener;
        // This listener is the only thing holding the instance, so assistActivity need not keep
        // it.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    /**
     * True when the device shows a soft navigation bar.
     */
    public static boolean hasNavigationBar() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // An id of 0 means the resource is missing, and then no bar is assumed.
        return id > 0 && resources.getBoolean(id);
    }

    public static void assistActivity(Activity activity, View content, ISoftMenuKeyVisiable listener) {
        // content must have layout params by its first layout pass.
        new AndroidWorkaround(content, listener);
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // The bottom edge of the visible frame, not its height, so the area above it stays
        // counted. For example, a 1920 px window with a 126 px bar gives 1794.
        int usableHeight = visible.bottom;
        // Zero and repeated heights are skipped, because setting the height starts another layout
        // pass that would otherwise repeat.
        if (usableHeight > 0 && usableHeight != usableHeightPrevious) {
            ViewGroup.LayoutParams params = content.getLayoutParams();
            params.height = usableHeight;
            content.requestLayout();
            // Any shortfall below the root view's height counts as the bar being shown.
            if (usableHeight < content.getRootView().getHeight()) {
                listener.onShow();
            } else {
                listener.onHide();
            }
            usableHeightPrevious = usableHeight;
        }
    }
}
