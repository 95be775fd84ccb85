// Stand-in for PickerView's OnTimeSelectListener (com.bigkoo.pickerview.listener).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** The chosen time; v is the view given to show(View). */
    void onTimeSelect(Date date, View v);
}
