// Stand-in for PickerView's OnOptionsSelectListener (com.bigkoo.pickerview.listener).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The chosen index (options2 and options3 are 0: one column only); v is the view given to show(View). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
