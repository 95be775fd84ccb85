// Stand-in for AutoSize (me.jessyan.autosize), which no registry here serves: the settings that
// the app sets and the screen size that AutoSizeCompat scales against.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private boolean excludeFontScale;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Whether text keeps its size when the system font scale changes. */
    public boolean isExcludeFontScale() {
        return excludeFontScale;
    }

    public void setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
    }

    /** Screen width in pixels, in the current orientation. */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels, in the current orientation. */
    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** The system's own metrics, before any conversion. */
    DisplayMetrics systemMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
