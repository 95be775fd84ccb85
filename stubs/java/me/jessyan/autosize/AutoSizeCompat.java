// Stand-in for AutoSize's AutoSizeCompat (me.jessyan.autosize), which no registry here serves:
// rescales a Resources' density so that the screen's width (or height) is the design size in dp.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    /**
     * @param sizeInDp      the design size of the screen's width (or height) in dp
     * @param isBaseOnWidth true to fit the width, false the height
     */
    public static void autoConvertDensity(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        DisplayMetrics system = config.systemMetrics();
        int screen = isBaseOnWidth ? config.getScreenWidth() : config.getScreenHeight();
        if (sizeInDp <= 0 || screen <= 0) return;
        float density = screen / sizeInDp;
        float fontScale = config.isExcludeFontScale() || system.density == 0 ? 1f : system.scaledDensity / system.density;
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * fontScale;
    }
}
