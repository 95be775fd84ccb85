/*
 * The line's height is set in getSize and the drawable is placed in draw, both from the paint's
 * font metrics, so the two agree on where the text's middle is.
 */
package com.solbero.jyb.wedget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An ImageSpan centred on its line's text, not sitting on the baseline. The drawable needs bounds. */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            // Widens the line when the picture is taller than the text, keeping both centred.
            int centerY = pfm.ascent + fontHeight / 2;
            // For example, with ascent -40 and descent 10 the middle is -15; a 60 px picture makes
            // ascent -45 and descent 15, while a 20 px one leaves both as they are.
            fm.ascent = Math.min(pfm.ascent, centerY - drHeight / 2);
            fm.descent = Math.max(pfm.descent, centerY + drHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // This equals the width when the bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // This is the text's middle relative to the baseline y: with y 100, ascent -40 and descent
        // 10 it is 85, so a 60 px picture starts at 55.
        int centerY = y + (fm.descent + fm.ascent) / 2;
        int transY = centerY - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
