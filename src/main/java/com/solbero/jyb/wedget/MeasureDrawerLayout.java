/*
 * Lets a DrawerLayout sit in parents that measure it with AT_MOST or UNSPECIFIED.
 */
package com.solbero.jyb.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * 自定义draw布局
 *
 */
public class MeasureDrawerLayout extends DrawerLayout {
    public MeasureDrawerLayout(Context context) {
        super(context);
    }

    public MeasureDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the offered sizes but passes both as EXACTLY, which DrawerLayout requires. Under
        // UNSPECIFIED the offered size may be 0.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }
}
