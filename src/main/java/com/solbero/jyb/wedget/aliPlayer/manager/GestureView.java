/*
 * Turns touches on a player picture into callbacks for taps, double taps, drags and a pinch zoom.
 * Each event goes first to a ScaleGestureDetector, then to a GestureDetector, and a lifted or
 * cancelled finger ends with onGestureEnd. The pinch keeps a running zoom, held between 1 and 4,
 * that both the detector and setInitScale update, and reports it to a PlayerScaleListener. Drags
 * are sorted by direction and by the half of the view where they began, and are dropped during a
 * pinch or in multi-window mode.
 */
package com.solbero.jyb.wedget.aliPlayer.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Transparent layer over a player's picture that turns touches into taps, drags and a pinch zoom.
 * Drags on the left or right half report vertical moves separately (brightness and volume in
 * players that use them).
 */
public class GestureView extends View {
    /**
     * Upper bound of the pinch zoom; the lower bound 1 is the unzoomed picture.
     */
    private static final float MAX_SCALE = 4f;

    private GestureListener mGestureListener;
    private GestureControl.PlayerScaleListener mPlayerScaleListener;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private boolean mEnable = true;
    /** In a multi-window (small) layout only taps and the zoom are reported, not drags. */
    private boolean mMultiWindow = false;
    /**
     * Total zoom so far; each pinch step multiplies into it, so it carries over from one pinch to
     * the next until setInitScale.
     */
    private float mScale = 1f;

    public interface GestureListener {
        void onSingleTap();

        void onDoubleTap();

        void onHorizontalDistance(float dx, float dy);

        void onLeftVerticalDistance(float dx, float dy);

        void onRightVerticalDistance(float dx, float dy);

        /** The finger that made a gesture has lifted. */
        void onGestureEnd();
    }

    public GestureView(Context context) {
        this(context, null);
    }

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector see the rest of the gesture, which
                // scroll and tap detection need.
                return true;
            }

            // Fires only once a double tap is ruled out, so a double tap never also reports a
            // single tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are dropped while a pinch is in progress, so a two-finger zoom does not
                // also report a move; e1 is checked because the platform may pass it as null.
                if (mGestureListener == null || mMultiWindow || mScaleDetector.isInProgress() || e1 == null) {
                    return false;
                }
                // Distances run from where the drag began, not from the last move, so each call
                // gives the total so far; a drag from (100,300) to (160,280) gives dx 60, dy -20
                // and counts as horizontal.
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) > Math.abs(dy)) {
                    mGestureListener.onHorizontalDistance(dx, dy);
                } else if (e1.getX() < getWidth() / 2f) {
                    mGestureListener.onLeftVerticalDistance(dx, dy);
                } else {
                    mGestureListener.onRightVerticalDistance(dx, dy);
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // At zoom 3.5 a factor of 1.2 gives 4.2, held at 4; at zoom 1 a factor of 0.9
                // gives 0.9, held at 1.
                mScale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                if (mPlayerScaleListener != null) {
                    // The pivot is the pinch's focus point in this view's coordinates, sent with
                    // the same clamped zoom as scale.
                    mPlayerScaleListener.pivot(detector.getFocusX(), detector.getFocusY(), mScale);
                    mPlayerScaleListener.scale(mScale);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        // The scale detector goes first, so isInProgress is already current when onScroll checks
        // it.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mGestureListener != null) {
            mGestureListener.onGestureEnd();
        }
        // Consuming every event keeps the later moves and the up of a touch coming to this view.
        return true;
    }

    /** While off, touches pass through to the views below. */
    public void enableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setMultiWindow(boolean multiWindow) {
        mMultiWindow = multiWindow;
    }

    /** Back to the unzoomed picture; the scale listener is told 1. */
    public void setInitScale() {
        mScale = 1f;
        if (mPlayerScaleListener != null) {
            // Only scale is called here; no pivot is sent.
            mPlayerScaleListener.scale(mScale);
        }
    }

    public void setOnGestureListener(GestureListener listener) {
        mGestureListener = listener;
    }

    public void setPlayerScaleListener(GestureControl.PlayerScaleListener listener) {
        mPlayerScaleListener = listener;
    }
}
