package com.solbero.jyb.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.solbero.jyb.mvp.ui.view.ChooseTimeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builds the pickers of the forms (PickerView's option and date pickers, and the half-day
 * {@link ChooseTimeView}). Each picker writes its choice into the TextView it was built for and
 * then tells the listener set for its kind.
 */
public class PikerUtils {

    /** An option was picked: the id given to initPiker and the option's position. */
    public interface PikerCaseData {
        void caseData(int viewId, int position);
    }

    /** A date was picked, as the TextView shows it ("yyyy-MM-dd" for a date). */
    public interface PikerCaseTime {
        void caseTime(String time);
    }

    /** A half day was picked: the date ("yyyy-MM-dd"), the TextView's id and 0 morning / 1 afternoon. */
    public interface PikerCaseTimeAF {
        void caseTime(String time, int viewId, int position);
    }

    private final Context context;
    private PikerCaseData pikerCaseData;
    private PikerCaseTime pikerCaseTime;
    private PikerCaseTimeAF pikerCaseTimeAF;

    public PikerUtils(Context context) {
        this.context = context;
    }

    public void setPikerCaseData(PikerCaseData pikerCaseData) {
        this.pikerCaseData = pikerCaseData;
    }

    public void setPikerCaseTime(PikerCaseTime pikerCaseTime) {
        this.pikerCaseTime = pikerCaseTime;
    }

    public void setPikerCaseTimeAF(PikerCaseTimeAF pikerCaseTimeAF) {
        this.pikerCaseTimeAF = pikerCaseTimeAF;
    }

    /**
     * A picker of one of the items for the TextView, which then shows the item; the choice is
     * reported with viewId. (The element type follows the caller's picker field.)
     */
    public <T> OptionsPickerView<T> initPiker(final TextView tv, final List<? extends T> items, final int viewId) {
        final List<T> options = new ArrayList<T>(items);
        OptionsPickerView<T> picker = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (options1 < 0 || options1 >= options.size()) {
                    return;
                }
                tv.setText(String.valueOf(options.get(options1)));
                if (pikerCaseData != null) {
                    pikerCaseData.caseData(viewId, options1);
                }
            }
        }).build();
        picker.setPicker(options);
        return picker;
    }

    /**
     * A date picker for the TextView, up to today, starting on the date it shows. Type 2 picks a
     * day ("yyyy-MM-dd"); any other type a day and a time ("yyyy-MM-dd HH:mm").
     */
    public TimePickerView initTimePicker(final TextView tv, int type) {
        final boolean dateOnly = type == 2;
        final String pattern = dateOnly ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm";
        Calendar start = Calendar.getInstance();
        start.set(1900, Calendar.JANUARY, 1);
        Calendar end = Calendar.getInstance();
        Calendar selected = Calendar.getInstance();
        try {
            Date shown = new SimpleDateFormat(pattern, Locale.CHINA).parse(tv.getText().toString());
            if (shown != null) {
                selected.setTime(shown);
            }
        } catch (ParseException ignored) {
            // Nothing chosen yet: the picker starts on today.
        }
        return new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = new SimpleDateFormat(pattern, Locale.CHINA).format(date);
                tv.setText(time);
                if (pikerCaseTime != null) {
                    pikerCaseTime.caseTime(time);
                }
            }
        })
                .setType(new boolean[]{true, true, true, !dateOnly, !dateOnly, false})
                .setRangDate(start, end)
                .setDate(selected)
                .build();
    }

    /** The half-day picker of a start: it starts on the morning. */
    public ChooseTimeView initTimePicker1(TextView tv) {
        return initHalfDayPicker(tv, 0);
    }

    /** The half-day picker of an end: it starts on the afternoon. */
    public ChooseTimeView initTimePicker2(TextView tv) {
        return initHalfDayPicker(tv, 1);
    }

    /** Shows the choice as "yyyy-MM-dd 上午|下午" and reports it with the TextView's id. */
    private ChooseTimeView initHalfDayPicker(final TextView tv, int halfDay) {
        return new ChooseTimeView(context, halfDay, new ChooseTimeView.OnChooseListener() {
            @Override
            public void onChoose(String date, int position) {
                tv.setText(date + (position == 0 ? " 上午" : " 下午"));
                if (pikerCaseTimeAF != null) {
                    pikerCaseTimeAF.caseTime(date, tv.getId(), position);
                }
            }
        });
    }
}
