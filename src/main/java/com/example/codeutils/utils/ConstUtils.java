/*
 * Millisecond lengths of a millisecond, second, minute, hour and day, plus an enum that TimeUtils
 * maps onto these values when dividing time spans.
 */
package com.example.codeutils.utils;

/** Shared constants. */
public final class ConstUtils {

    private ConstUtils() {
    }

    public static final long MSEC = 1L;
    public static final long SEC = 1000L;
    public static final long MIN = 60000L;
    public static final long HOUR = 3600000L;
    public static final long DAY = 86400000L;

    public enum TimeUnit {
        MSEC, SEC, MIN, HOUR, DAY
    }
}
