// Stand-in for PickerView's TimePickerView (com.bigkoo.pickerview.view), which no registry here
// serves: wheels for the year, month, day, hours, minutes and seconds the type asks for, the
// chosen time (kept within the range) handed to the listener.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];
    private Calendar shown;

    public TimePickerView(PickerOptions options) {
        super(options);
    }

    /** The time shown the next time the picker opens. */
    public void setDate(Calendar date) {
        // Only stored for the next opening; the library's setDate also moves the wheels of an open
        // picker at once.
        mPickerOptions.date = date;
    }

    @Override
    protected void addColumns(LinearLayout columns) {
        shown = clamp(mPickerOptions.date != null ? (Calendar) mPickerOptions.date.clone() : Calendar.getInstance());
        int minYear = mPickerOptions.startDate != null ? mPickerOptions.startDate.get(Calendar.YEAR) : 1900;
        int maxYear = mPickerOptions.endDate != null ? mPickerOptions.endDate.get(Calendar.YEAR) : 2100;
        // Every wheel offers its full span here and read() pulls an out-of-range result back to
        // the start or end date, while the library narrows the month, day and time wheels at the
        // range's ends.
        int[][] bounds = {{minYear, maxYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            wheels[i] = null;
            if (i >= mPickerOptions.type.length || !mPickerOptions.type[i]) continue;
            int value = shown.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            final String label = mPickerOptions.labels[i] == null ? "" : mPickerOptions.labels[i];
            final boolean pad = i > 0;
            wheels[i] = column(columns, bounds[i][0], bounds[i][1], value);
            wheels[i].setFormatter(v -> (pad && v < 10 ? "0" : "") + v + label);
        }
        NumberPicker.OnValueChangeListener fitDays = (picker, oldVal, newVal) -> fitDays();
        if (wheels[0] != null) wheels[0].setOnValueChangedListener(fitDays);
        if (wheels[1] != null) wheels[1].setOnValueChangedListener(fitDays);
        fitDays();
    }

    @Override
    protected void returnData() {
        Calendar chosen = read();
        mPickerOptions.date = chosen;
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(chosen.getTime(), clickView);
        }
    }

    /** The day wheel ends at the last day of the chosen month. */
    private void fitDays() {
        if (wheels[2] == null) return;
        Calendar c = read();
        c.set(Calendar.DAY_OF_MONTH, 1);
        wheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Calendar read() {
        Calendar c = (Calendar) shown.clone();
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null && i != 2) c.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
        }
        int day = wheels[2] != null ? wheels[2].getValue() : shown.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return clamp(c);
    }

    private Calendar clamp(Calendar c) {
        if (mPickerOptions.startDate != null && c.before(mPickerOptions.startDate)) return (Calendar) mPickerOptions.startDate.clone();
        if (mPickerOptions.endDate != null && c.after(mPickerOptions.endDate)) return (Calendar) mPickerOptions.endDate.clone();
        return c;
    }
}
