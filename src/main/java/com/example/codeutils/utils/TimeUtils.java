/*
 * Formats, parses and compares date-time strings. Every parse goes through string2Millis, which
 * turns any failure into -1, and every format uses a new SimpleDateFormat in the default locale
 * and time zone. The span, age, week and friendly-time helpers parse first and return 0 or an
 * empty string when -1 comes back; otherwise they work on milliseconds or a Calendar. Because a
 * fresh formatter is built for each call, no formatter instance is shared between threads.
 */
package com.example.codeutils.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date and time formatting / parsing helpers. */
public final class TimeUtils {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_PATTERN2 = "yyyy-MM-dd";

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 and Saturday (7) to
     * index 6.
     */
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private TimeUtils() {
    }

    private static SimpleDateFormat format(String pattern) {
        // A null pattern falls back to the full date-time pattern.
        return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.getDefault());
    }

    public static String millis2String(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    public static long string2Millis(String time) {
        return string2Millis(time, DEFAULT_PATTERN);
    }

    /** Parses time with pattern; -1 on null or parse failure. */
    public static long string2Millis(String time, String pattern) {
        if (time == null) return -1;
        try {
            Date d = format(pattern).parse(time);
            // The -1 result is shared with a parsed time of exactly one millisecond before the
            // epoch.
            return d == null ? -1 : d.getTime();
        } catch (ParseException | IllegalArgumentException e) {
            return -1;
        }
    }

    public static long getNowTimeMills() {
        return System.currentTimeMillis();
    }

    public static String getNowTimeString() {
        return getNowTimeString(DEFAULT_PATTERN);
    }

    public static String getNowTimeString(String pattern) {
        return millis2String(System.currentTimeMillis(), pattern);
    }

    public static String getNowTimeYMD() {
        return getNowTimeString(DEFAULT_PATTERN2);
    }

    public static long getTimeSpan(String t1, String t2, ConstUtils.TimeUnit unit) {
        // Parses with the full date-time pattern; date-only strings need the overload that takes a
        // pattern.
        return getTimeSpan(t1, t2, unit, DEFAULT_PATTERN);
    }

    /** |t1 - t2| in the given unit; 0 if either time cannot be parsed. */
    public static long getTimeSpan(String t1, String t2, ConstUtils.TimeUnit unit, String pattern) {
        long m1 = string2Millis(t1, pattern);
        long m2 = string2Millis(t2, pattern);
        if (m1 == -1 || m2 == -1) return 0;
        // Integer division truncates. Times 7,199,000 ms apart (1 h 59 m 59 s) give 1 in HOUR.
        return Math.abs(m1 - m2) / unitMillis(unit);
    }

    private static long unitMillis(ConstUtils.TimeUnit unit) {
        // A null unit means milliseconds, so the span is returned undivided.
        if (unit == null) return ConstUtils.MSEC;
        switch (unit) {
            case SEC:
                return ConstUtils.SEC;
            case MIN:
                return ConstUtils.MIN;
            case HOUR:
                return ConstUtils.HOUR;
            case DAY:
                return ConstUtils.DAY;
            case MSEC:
            default:
                return ConstUtils.MSEC;
        }
    }

    /** Age as "N岁" from a "yyyy-MM-dd" birthday; "" for null or unparsable input. */
    public static String getAgeByBirth(String birth) {
        long millis = string2Millis(birth, DEFAULT_PATTERN2);
        if (millis == -1) return "";
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        // Starts from the difference in calendar years and subtracts one if this year's birthday
        // has not yet come. A birthday on day 15 of a month, checked on day 14 of that month 24
        // years later, gives 24 - 1 = 23.
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int birthMonth = b.get(Calendar.MONTH);
        if (nowMonth < birthMonth
                || (nowMonth == birthMonth && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday in the future would give a negative age, which is shown as 0.
        return Math.max(age, 0) + "岁";
    }

    /**
     * The seven dates ("yyyy-MM-dd", Monday first) of the week containing date, shifted by
     * weekOffset weeks. An unparsable date counts as today.
     */
    public static String[] getDayOfWeek(int weekOffset, String date) {
        Calendar c = Calendar.getInstance();
        long millis = string2Millis(date, DEFAULT_PATTERN2);
        // Only a successfully parsed date replaces the current time, so null or an unparsable
        // string anchors the week on today.
        if (millis != -1) c.setTimeInMillis(millis);
        int dow = c.get(Calendar.DAY_OF_WEEK); // Sunday = 1
        // Maps Sunday=1..Saturday=7 to days since Monday. Monday (2) gives 0, Wednesday (4) gives
        // 2 and Sunday (1) gives 6, so each week runs Monday to Sunday.
        int fromMonday = (dow + 5) % 7;
        // Steps back to Monday and then moves by whole weeks. For example, offset -1 from a
        // Wednesday moves back 2 + 7 = 9 days.
        c.add(Calendar.DAY_OF_MONTH, -fromMonday + weekOffset * 7);
        SimpleDateFormat f = format(DEFAULT_PATTERN2);
        String[] days = new String[7];
        for (int i = 0; i < 7; i++) {
            // Calendar.add carries over month and year ends, so a week spanning a month boundary
            // lists the correct dates.
            days[i] = f.format(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** Chinese weekday name ("周一".."周日") of time; "" if it cannot be parsed. */
    public static String getWeek(String time, String pattern) {
        long millis = string2Millis(time, pattern);
        if (millis == -1) return "";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getFriendlyTimeSpanByNow(String time) {
        // Parses with the full date-time pattern.
        return getFriendlyTimeSpanByNow(time, DEFAULT_PATTERN);
    }

    /**
     * "刚刚", "N分钟前", "今天 HH:mm", "昨天 HH:mm" or "yyyy-MM-dd"; a future time is shown as
     * "yyyy-MM-dd HH:mm". Unparsable input is returned as is ("" for null).
     */
    public static String getFriendlyTimeSpanByNow(String time, String pattern) {
        long millis = string2Millis(time, pattern);
        if (millis == -1) return time == null ? "" : time;
        long now = System.currentTimeMillis();
        long span = now - millis;
        if (span < 0) return millis2String(millis, "yyyy-MM-dd HH:mm");
        if (span < ConstUtils.MIN) return "刚刚";
        // Counts whole minutes, truncated, so a span of 59 min 59 s reads as 59 minutes.
        if (span < ConstUtils.HOUR) return (span / ConstUtils.MIN) + "分钟前";
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        // Today's midnight in the default time zone marks where the "今天" label begins.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long todayStart = c.getTimeInMillis();
        if (millis >= todayStart) return "今天 " + millis2String(millis, "HH:mm");
        // Moving back one calendar day from today's midnight gives yesterday's midnight, even
        // across a day that is not 24 hours long.
        c.add(Calendar.DAY_OF_MONTH, -1);
        if (millis >= c.getTimeInMillis()) return "昨天 " + millis2String(millis, "HH:mm");
        // Anything before yesterday's midnight shows only the date.
        return millis2String(millis, DEFAULT_PATTERN2);
    }
}
