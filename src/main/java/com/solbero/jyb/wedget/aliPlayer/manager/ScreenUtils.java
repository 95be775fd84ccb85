package com.solbero.jyb.wedget.aliPlayer.manager;

import android.content.Context;

/**
 * Screen size for sizing a player.
 */
public class ScreenUtils {

    /** Width of the screen in pixels, as the context's resources give it now. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
