/*
 * A seek bar that, when built with attributes, prepares a paint for centered, anti-aliased text at
 * 14 dp in a fixed grey-blue colour. Drawing is left entirely to the base seek bar.
 */
package com.solbero.jyb.wedget.captcha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.solbero.jyb.R;

class TextSeekbar extends AppCompatSeekBar {


    private Paint textPaint;


    public TextSeekbar(Context context) {
        super(context);
    }

    public TextSeekbar(Context context, AttributeSet attrs) {
        // Passes the seek bar style attribute as the default style so that views inflated from XML
        // reach the constructor that sets up the paint.
        this(context, attrs, R.attr.seekBarStyle);
    }

    public TextSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);//设置对齐方式

        textPaint.setTextSize(Utils.dp2px(context, 14));//设置字体大小
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#8BA3BA"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

}
