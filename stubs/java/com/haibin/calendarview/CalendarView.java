// Stand-in for CalendarView (com.haibin.calendarview), which no registry here serves: a plain
// calendar drawn in one view, a weekday header over a month grid (or one week row inside a
// shrunk CalendarLayout), with today, the selected day and scheme marks. A tap selects a day, a
// sideways fling pages to the previous or next month / week.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends View {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    /**
     * Weeks are fixed to start on Sunday; the library's setWeekStarWithMon and setWeekStarWithSat
     * have no counterpart here.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECT_COLOR = 0xFF56C0F7;

    private final Calendar today;
    private Calendar selected;
    private Calendar min = Calendar.of(1971, 1, 1);
    private Calendar max = Calendar.of(2099, 12, 31);
    private boolean monthView = true;
    private int reportedYear;
    private int reportedMonth;
    private Calendar reportedWeekStart;
    private final Map<Integer, Calendar> schemes = new HashMap<>();

    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;
    private OnMonthChangeListener monthListener;
    private OnWeekChangeListener weekListener;
    private OnViewChangeListener viewListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final GestureDetector gestures;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        // The attributes are only passed to View; the library's XML attributes for colours,
        // heights and range are not read, so drawing always uses the fixed values set in this
        // class.
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = Calendar.of(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar day = dayAt(e.getX(), e.getY());
                if (day != null) onDayClick(day);
                return day != null;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) > Math.abs(vy)) {
                    if (vx < 0) scrollToNext(true);
                    else scrollToPre(true);
                } else {
                    CalendarLayout layout = calendarLayout();
                    if (layout != null && vy > 0) layout.expand();
                    else if (layout != null) layout.shrink();
                }
                return true;
            }
        });
    }

    // ---- listeners ----

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        weekListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewListener = listener;
    }

    // ---- state ----

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public Calendar getSelectedCalendar() {
        return copy(selected);
    }

    public Calendar getMinRangeCalendar() {
        return copy(min);
    }

    /** The seven days, Sunday first, of the week holding the selected day. */
    public List<Calendar> getCurrentWeekCalendars() {
        List<Calendar> week = new ArrayList<>();
        Calendar start = weekStart(selected);
        for (int i = 0; i < 7; i++) week.add(copy(start.plusDays(i)));
        return week;
    }

    /** Limits the days that can be selected; a max day of 0 or less means the month's last day. */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        min = Calendar.of(minYear, minMonth, Math.max(minDay, 1));
        max = Calendar.of(maxYear, maxMonth, maxDay > 0 ? maxDay : Calendar.daysInMonth(maxYear, maxMonth));
        selected = clamp(selected);
        requestLayout();
        invalidate();
    }

    /** Marks the days of the map's values with their scheme (the keys are not read). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            for (Calendar c : schemeDates.values()) schemes.put(c.key(), c);
        }
        invalidate();
    }

    // ---- moving ----

    public void scrollToCurrent() {
        scrollToCurrent(false);
    }

    /** Selects today (when in range). */
    public void scrollToCurrent(boolean smoothScroll) {
        // smoothScroll is ignored: the day is selected and redrawn at once, without the library's
        // animated paging.
        if (inRange(today)) select(today, false);
    }

    /** Selects the given day when it exists and is in range. */
    public void scrollToCalendar(int year, int month, int day) {
        if (month < 1 || month > 12 || day < 1 || day > Calendar.daysInMonth(year, month)) return;
        Calendar c = Calendar.of(year, month, day);
        if (inRange(c)) select(c, false);
    }

    /** Pages back a month (or a week in week view). */
    public void scrollToPre(boolean smoothScroll) {
        page(-1);
    }

    /** Pages on a month (or a week in week view). */
    public void scrollToNext(boolean smoothScroll) {
        page(1);
    }

    /**
     * Serves both scrollToPre and scrollToNext, which likewise ignore smoothScroll and switch the
     * page without animation.
     */
    private void page(int step) {
        Calendar first;
        Calendar last;
        if (monthView) {
            int m = selected.getMonth() + step;
            int y = selected.getYear() + (m < 1 ? -1 : m > 12 ? 1 : 0);
            m = m < 1 ? 12 : m > 12 ? 1 : m;
            first = Calendar.of(y, m, 1);
            last = Calendar.of(y, m, Calendar.daysInMonth(y, m));
        } else {
            first = weekStart(selected).plusDays(7 * step);
            last = first.plusDays(6);
        }
        if (last.key() < min.key() || first.key() > max.key()) return;
        boolean holdsToday = today.key() >= first.key() && today.key() <= last.key();
        select(clamp(holdsToday ? today : first), false);
    }

    private void onDayClick(Calendar day) {
        if (!inRange(day)) {
            if (selectListener != null) selectListener.onCalendarOutOfRange(copy(day));
            return;
        }
        select(day, true);
    }

    /** Selects a day, shows its page and tells the listeners: select, then year / month, then week. */
    private void select(Calendar day, boolean isClick) {
        selected = day;
        requestLayout();
        invalidate();
        if (selectListener != null) selectListener.onCalendarSelect(copy(day), isClick);
        if (day.getYear() != reportedYear || day.getMonth() != reportedMonth) {
            boolean yearChanged = reportedYear != 0 && reportedYear != day.getYear();
            reportedYear = day.getYear();
            reportedMonth = day.getMonth();
            if (yearChanged && yearListener != null) yearListener.onYearChange(reportedYear);
            if (monthListener != null) monthListener.onMonthChange(reportedYear, reportedMonth);
        }
        Calendar start = weekStart(selected);
        if (!monthView && !start.equals(reportedWeekStart)) {
            reportedWeekStart = start;
            if (weekListener != null) weekListener.onWeekChange(getCurrentWeekCalendars());
        }
    }

    // ---- month / week view, switched by CalendarLayout ----

    boolean isMonthView() {
        return monthView;
    }

    void setMonthView(boolean month) {
        if (monthView == month) return;
        monthView = month;
        reportedWeekStart = weekStart(selected);
        requestLayout();
        invalidate();
        if (viewListener != null) viewListener.onViewChange(month);
    }

    private CalendarLayout calendarLayout() {
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof CalendarLayout) return (CalendarLayout) p;
        }
        return null;
    }

    // ---- drawing ----

    private float headerHeight() {
        return 30 * density;
    }

    private float rowHeight() {
        return 44 * density;
    }

    /** First day shown and number of rows of the current page. */
    private Calendar pageStart() {
        if (!monthView) return weekStart(selected);
        return weekStart(Calendar.of(selected.getYear(), selected.getMonth(), 1));
    }

    private int rows() {
        if (!monthView) return 1;
        Calendar first = Calendar.of(selected.getYear(), selected.getMonth(), 1);
        int cells = first.weekday() + Calendar.daysInMonth(selected.getYear(), selected.getMonth());
        return (cells + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (7 * rowHeight()) : MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (headerHeight() + rows() * rowHeight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float header = headerHeight();
        float rowH = rowHeight();
        paint.setTextSize(12 * density);
        paint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellW * (i + 0.5f), header / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
        Calendar day = pageStart();
        int rows = rows();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < 7; c++, day = day.plusDays(1)) {
                float cx = cellW * (c + 0.5f);
                float cy = header + rowH * (r + 0.5f);
                boolean isSelected = day.equals(selected);
                if (isSelected) {
                    paint.setColor(SELECT_COLOR);
                    canvas.drawCircle(cx, cy, Math.min(cellW, rowH) * 0.4f, paint);
                }
                boolean otherMonth = monthView && day.getMonth() != selected.getMonth();
                paint.setTextSize(15 * density);
                paint.setFakeBoldText(day.equals(today));
                paint.setColor(isSelected ? Color.WHITE
                        : !inRange(day) ? 0xFFCCCCCC
                        : otherMonth ? 0xFFAAAAAA
                        : day.equals(today) ? SELECT_COLOR : 0xFF333333);
                canvas.drawText(String.valueOf(day.getDay()), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
                paint.setFakeBoldText(false);
                Calendar scheme = schemes.get(day.key());
                if (scheme != null) drawScheme(canvas, scheme, cx, cy + 13 * density, isSelected);
            }
        }
    }

    private void drawScheme(Canvas canvas, Calendar scheme, float cx, float y, boolean onSelection) {
        int color = onSelection ? Color.WHITE : scheme.getSchemeColor();
        paint.setColor(color == 0 ? SELECT_COLOR : color);
        String text = scheme.getScheme();
        if (text == null || text.isEmpty()) {
            canvas.drawCircle(cx, y, 2.5f * density, paint);
        } else {
            paint.setTextSize(9 * density);
            canvas.drawText(text, cx, y + 3 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private Calendar dayAt(float x, float y) {
        if (getWidth() == 0 || y < headerHeight()) return null;
        int col = Math.min(6, (int) (x / (getWidth() / 7f)));
        int row = (int) ((y - headerHeight()) / rowHeight());
        if (row >= rows()) return null;
        return pageStart().plusDays(row * 7 + col);
    }

    // ---- days ----

    private static Calendar weekStart(Calendar day) {
        return day.plusDays(-day.weekday());
    }

    private boolean inRange(Calendar day) {
        return day.key() >= min.key() && day.key() <= max.key();
    }

    private Calendar clamp(Calendar day) {
        return day.key() < min.key() ? min : day.key() > max.key() ? max : day;
    }

    /** A fresh day, carrying its scheme mark if it has one. */
    private Calendar copy(Calendar day) {
        Calendar c = Calendar.of(day.getYear(), day.getMonth(), day.getDay());
        Calendar scheme = schemes.get(day.key());
        if (scheme != null) {
            c.setScheme(scheme.getScheme());
            c.setSchemeColor(scheme.getSchemeColor());
        }
        return c;
    }
}
