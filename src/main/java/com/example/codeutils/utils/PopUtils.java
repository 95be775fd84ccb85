/*
 * Shows a PopupWindow below an anchor view. From API 24 it computes the anchor's screen position
 * and shows the popup at that absolute spot, first shrinking a MATCH_PARENT height to the visible
 * space below the anchor. Older releases use the plain drop-down call.
 */
package com.example.codeutils.utils;

import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** PopupWindow helpers. */
public final class PopUtils {

    private PopUtils() {
    }

    /** Shows the popup below the anchor; on API 24+ positions it explicitly to avoid misplacement. */
    public static void showAsDropDown(PopupWindow pop, View anchor, int xoff, int yoff) {
        if (pop == null || anchor == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);
            int anchorBottom = loc[1] + anchor.getHeight();
            if (pop.getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
                Rect frame = new Rect();
                anchor.getWindowVisibleDisplayFrame(frame);
                // For example, a visible frame ending at 1920 with the anchor bottom at 400 and
                // yoff 0 gives a 1520 px popup. A result of zero or below leaves the height
                // unchanged.
                int h = frame.bottom - anchorBottom - yoff;
                if (h > 0) pop.setHeight(h);
            }
            pop.showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] + xoff, anchorBottom + yoff);
        } else {
            pop.showAsDropDown(anchor, xoff, yoff);
        }
    }
}
