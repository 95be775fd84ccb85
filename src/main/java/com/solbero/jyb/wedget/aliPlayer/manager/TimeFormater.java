package com.solbero.jyb.wedget.aliPlayer.manager;

import java.util.Locale;

/**
 * Play positions and lengths as text.
 */
public class TimeFormater {

    /**
     * "mm:ss", or "h:mm:ss" from one hour on; for example 75000 gives "01:15". Negative values
     * count as 0.
     */
    public static String formatMs(long ms) {
        long totalSeconds = Math.max(0, ms) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String formatMs(int ms) {
        return formatMs((long) ms);
    }
}
