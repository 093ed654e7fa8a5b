package com.cymevo.xianliao.reactnative.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Screen traits the layout depends on.
 */
public class ScreenCompatUtil {

    /**
     * True when the activity's window has a display cutout (a notch); false without an activity
     * or before Android 9.
     */
    public static boolean hasLiuHaiScreen(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity.getWindow() == null) {
            return false;
        }
        // Null until the decor view is attached, which reads as no cutout, so call this after the
        // window is shown.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /**
     * Height of the status bar in pixels.
     */
    public static int getStatusBarHeight(Activity activity) {
        // Without an activity, the system resources are used.
        Resources resources = activity != null ? activity.getResources() : Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such dimension.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
