/*
 * Converts dp and sp to pixels with the system resources' display metrics. Adding 0.5 before
 * truncating rounds positive values to the nearest pixel, so 10 dp at density 2.75 gives 27.5 +
 * 0.5, which is 28.
 */
package com.example.codeutils.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/** dp / sp to pixel conversion using the system display metrics. */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }
}
