/*
 * Detects taps that land outside any open drawer. The down position is remembered, and on the up,
 * a movement shorter than the touch slop that is not over a visible drawer child calls the
 * listener with this layout. The listener runs before normal dispatch, and the event is still
 * passed on, so children see the tap too.
 */
package com.solbero.jyb.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A MeasureDrawerLayout that reports a tap landing outside every open drawer view (on the
 * content) to the listener set with setOnNoDrawerViewClickListener.
 */
public class ClickDrawerLayout extends MeasureDrawerLayout {
    private View.OnClickListener noDrawerViewClickListener;
    private float downX;
    private float downY;

    public ClickDrawerLayout(Context context) {
        super(context);
    }

    public ClickDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNoDrawerViewClickListener(View.OnClickListener listener) {
        noDrawerViewClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && noDrawerViewClickListener != null
                && Math.hypot(ev.getX() - downX, ev.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && !onOpenDrawer(ev.getX(), ev.getY())) {
            noDrawerViewClickListener.onClick(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Whether (x, y) lies on a drawer view that is at least partly open. */
    private boolean onOpenDrawer(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children with NO_GRAVITY are treated as content. The others count only while
            // isDrawerVisible, which is true for a partly open drawer, and the bounds are left-
            // and top-inclusive.
            if (((LayoutParams) child.getLayoutParams()).gravity != Gravity.NO_GRAVITY && isDrawerVisible(child) && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return true;
            }
        }
        return false;
    }
}
