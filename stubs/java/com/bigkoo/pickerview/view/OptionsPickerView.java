// Stand-in for PickerView's OptionsPickerView (com.bigkoo.pickerview.view), which no registry here
// serves: one wheel of options (their toString()), the chosen index handed to the listener.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> items = new ArrayList<>();
    private NumberPicker wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items) {
        items = options1Items == null ? new ArrayList<>() : options1Items;
    }

    /** The option shown first. */
    public void setSelectOptions(int option1) {
        // Only stored, so it shows from the next build of the columns; the library's
        // setSelectOptions also moves the wheel of a picker already built.
        mPickerOptions.option1 = option1;
    }

    @Override
    protected void addColumns(LinearLayout columns) {
        wheel = null;
        if (items.isEmpty()) return;
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = String.valueOf(items.get(i));
        wheel = column(columns, 0, texts.length - 1, mPickerOptions.option1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(false);
    }

    @Override
    protected void returnData() {
        if (wheel == null) return;
        mPickerOptions.option1 = wheel.getValue();
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(mPickerOptions.option1, 0, 0, clickView);
        }
    }
}
