// Stand-in for CalendarView's CalendarLayout (com.haibin.calendarview), which no registry here
// serves: a vertical layout holding a CalendarView (and the content under it) that shows the
// calendar as a whole month (expanded) or as one week (shrunk). A vertical fling on the calendar
// expands or shrinks it too.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private boolean onlyWeekView;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Whether the month is shown (true when there is no calendar inside yet). */
    public boolean isExpand() {
        CalendarView calendar = calendarView(this);
        return calendar == null || calendar.isMonthView();
    }

    /** Shows the whole month, unless the layout is held to the week view. */
    public boolean expand() {
        CalendarView calendar = calendarView(this);
        if (calendar == null || onlyWeekView) return false;
        calendar.setMonthView(true);
        return true;
    }

    /** Shows only the week of the selected day. */
    public boolean shrink() {
        CalendarView calendar = calendarView(this);
        if (calendar == null) return false;
        calendar.setMonthView(false);
        return true;
    }

    /** Lets the calendar show month or week again. */
    public void setModeBothMonthWeekView() {
        onlyWeekView = false;
    }

    /** Holds the calendar to its week view. */
    public void setModeOnlyWeekView() {
        onlyWeekView = true;
        shrink();
    }

    private static CalendarView calendarView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarView) return (CalendarView) child;
            if (child instanceof ViewGroup) {
                CalendarView found = calendarView((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
