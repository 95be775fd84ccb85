/*
 * Rounds the corners by clipping the canvas before the image draws, and darkens by a colour filter
 * set on touch down and cleared on up or cancel; one path and one rect are reused for every draw.
 */
package com.solbero.jyb.wedget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture cell of the nine-picture grid: its corners rounded by a radius in dp, darkened while
 * it is pressed.
 */
public class RatioImageView extends AppCompatImageView {
    private final float radiusPx;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RatioImageView(Context context, float radiusDp) {
        super(context);
        // Converted once: for example 4 dp at density 3 gives 12 px.
        radiusPx = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Alpha 70 black in SRC_ATOP tints only the drawable's own pixels and leaves
                // transparent parts clear.
                setColorFilter(Color.argb(70, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                clearColorFilter();
                break;
            default:
                break;
        }
        // Still passed on, so clicks and long clicks work as usual.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radiusPx <= 0) {
            super.onDraw(canvas);
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radiusPx, radiusPx, Path.Direction.CW);
        // Restoring to the saved count keeps the clip from reaching anything drawn after the
        // image.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
