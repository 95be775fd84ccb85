package com.solbero.jyb.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The pager of the live videos. While its item move lock is on (a video is zoomed in), it leaves
 * touches to the video instead of turning pages.
 */
public class PlayerRecyclerView extends RecyclerView {
    private boolean itemMoveLock;

    public PlayerRecyclerView(Context context) {
        super(context);
    }

    public PlayerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setItemMoveLock(boolean lock) {
        this.itemMoveLock = lock;
        if (lock) {
            stopScroll();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return !itemMoveLock && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return !itemMoveLock && super.onTouchEvent(e);
    }
}
