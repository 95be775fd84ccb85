/*
 * Supports closing the soft keyboard when a touch falls outside a text field. isShouldHideKeyboard
 * tests the touch's raw screen coordinates against an EditText's on-screen rectangle.
 * hideSoftInput closes the keyboard through the focused view's window token.
 * getNavigationBarHeight reads the system's navigation bar dimension resource.
 */
package com.example.codeutils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Soft keyboard and navigation bar helpers. */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static int getNavigationBarHeight(Activity act) {
        Resources res = act.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // A zero resource id means the system defines no such dimension, giving 0. The value is
        // the resource size and does not reflect whether a bar is currently shown.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void hideSoftInput(Activity act) {
        if (act == null) return;
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        View view = act.getCurrentFocus();
        // With nothing focused, the decor view's token still identifies the window, so the
        // keyboard can still be closed.
        if (view == null) view = act.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** True when v is an EditText and the touch lies outside its on-screen bounds. */
    public static boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        if (!(v instanceof EditText) || ev == null) return false;
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        float x = ev.getRawX();
        float y = ev.getRawY();
        // Edges count as inside. For a field at (100,200) sized 300x50, a touch at (400,250) is
        // inside, so the keyboard stays.
        boolean inside = x >= loc[0] && x <= loc[0] + v.getWidth()
                && y >= loc[1] && y <= loc[1] + v.getHeight();
        return !inside;
    }
}
