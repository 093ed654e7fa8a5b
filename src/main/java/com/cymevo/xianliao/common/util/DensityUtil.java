/*
 * Converts between dp and pixels using the system display density, not any app-specific resources.
 */
package com.cymevo.xianliao.common.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DensityUtil {

    public static final int dip2px(int dipValue) {
        DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, m);
    }

    /**
     * px value转换成 dp值
     */
    public static final int px2dp(int pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Truncates toward zero: 5 px at density 3.0 gives 1 dp.
        return (int) (pxValue / scale);
    }
}
