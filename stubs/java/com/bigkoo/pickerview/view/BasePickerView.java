// Stand-in for PickerView's BasePickerView (com.bigkoo.pickerview.view), which no registry here
// serves: a dialog at the bottom of the screen with cancel, title and confirm over the picker
// columns (android.widget.NumberPicker) that a subclass supplies.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected View clickView;
    private Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
    }

    public void show() {
        show(null);
    }

    /** Shows the picker; v is handed back to the listener with the choice. */
    public void show(View v) {
        clickView = v;
        dismiss();
        Context context = mPickerOptions.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barText(mPickerOptions.textContentCancel, mPickerOptions.textColorCancel);
        TextView title = barText(mPickerOptions.textContentTitle, mPickerOptions.textColorTitle);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(mPickerOptions.textContentConfirm, mPickerOptions.textColorConfirm);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER);
        addColumns(columns);
        root.addView(columns);
        cancel.setOnClickListener(x -> dismiss());
        submit.setOnClickListener(x -> {
            dismiss();
            returnData();
        });
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(mPickerOptions.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /** Adds the picker columns to the row under the bar. */
    protected abstract void addColumns(LinearLayout columns);

    /** Hands the choice to the listener (after confirm). */
    protected abstract void returnData();

    /** A wheel column showing min..max. */
    protected NumberPicker column(LinearLayout columns, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(mPickerOptions.context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(Math.max(min, max));
        picker.setValue(Math.max(min, Math.min(max, value)));
        // NumberPicker only gained setTextSize on API 29, so older devices ignore the content text
        // size here, while PickerView's own wheel columns apply it on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    mPickerOptions.textSizeContent, mPickerOptions.context.getResources().getDisplayMetrics()));
        }
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private TextView barText(String text, int color) {
        TextView view = new TextView(mPickerOptions.context);
        int pad = (int) (16 * mPickerOptions.context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }
}
