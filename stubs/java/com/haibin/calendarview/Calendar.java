// Stand-in for CalendarView's Calendar (com.haibin.calendarview), which no registry here serves: a
// day (month 1-12) with an optional scheme mark (text and colour).
package com.haibin.calendarview;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Holds only year, month, day and one scheme text and colour; the library's day also carries
 * lunar, week, current-month, current-day and scheme-list fields, none of which exist here.
 */
public class Calendar {
    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    /** Local midnight of this day. */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /** Days from other to this day: last week's Sunday differs from this week's by -7. */
    public int differ(Calendar other) {
        return (int) (epochDay() - other.epochDay());
    }

    /** "yyyyMMdd", the key the app files scheme days under. */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && key() == ((Calendar) o).key();
    }

    @Override
    public int hashCode() {
        return key();
    }

    // ---- used by CalendarView ----

    static Calendar of(int year, int month, int day) {
        Calendar c = new Calendar();
        c.year = year;
        c.month = month;
        c.day = day;
        return c;
    }

    static Calendar ofEpochDay(long epochDay) {
        GregorianCalendar g = utc();
        g.setTimeInMillis(epochDay * 86_400_000L);
        return of(g.get(java.util.Calendar.YEAR), g.get(java.util.Calendar.MONTH) + 1, g.get(java.util.Calendar.DAY_OF_MONTH));
    }

    static int daysInMonth(int year, int month) {
        GregorianCalendar g = utc();
        g.set(year, month - 1, 1);
        return g.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    int key() {
        return year * 10000 + month * 100 + day;
    }

    long epochDay() {
        GregorianCalendar g = utc();
        g.set(year, month - 1, day);
        return Math.floorDiv(g.getTimeInMillis(), 86_400_000L);
    }

    /** 0 for Sunday ... 6 for Saturday. */
    int weekday() {
        return (int) Math.floorMod(epochDay() + 4, 7L);
    }

    Calendar plusDays(int days) {
        return ofEpochDay(epochDay() + days);
    }

    private static GregorianCalendar utc() {
        GregorianCalendar g = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        g.clear();
        return g;
    }
}
