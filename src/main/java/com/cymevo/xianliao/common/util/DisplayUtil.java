/*
 * Converts between dp and pixels with the system display metrics; applyDimension multiplies dp by
 * density.
 */
package com.cymevo.xianliao.common.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DisplayUtil {

    /**
     * dp转换成 px值
     */
    public static final int dip2px(int dipValue) {
        DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, m);
    }

    /**
     * px value转换成 dp值
     */
    public static final int px2dp(int pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // The integer cast truncates: 10 px at density 1.5 gives 6.67, returned as 6 dp.
        return (int) (pxValue / scale);
    }

}
