package com.solbero.jyb.wedget.captcha;

import android.content.Context;

/** Size helpers of the captcha views. */
class Utils {

    private Utils() {
    }

    /** dp in px, rounded. */
    static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
