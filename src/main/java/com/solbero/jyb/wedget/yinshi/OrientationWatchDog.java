package com.solbero.jyb.wedget.yinshi;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Watches how the device is held, from construction until stopWatch(), and reports each change
 * between portrait, landscape and reverse landscape. The flag passed is true when the device turned
 * from portrait to landscape or back (not between the two landscapes, and not for the first
 * reading).
 */
public class OrientationWatchDog {
    private enum Orientation { Port, Land, ReverseLand }

    private OrientationEventListener mEventListener;
    private OnOrientationListener mOrientationListener;
    private Orientation mLastOrientation = null;

    public interface OnOrientationListener {
        void changedToLandForwardScape(boolean fromPort);

        void changedToLandReverseScape(boolean fromPort);

        void changedToPortrait(boolean fromLand);
    }

    public OrientationWatchDog(Context context) {
        mEventListener = new OrientationEventListener(context.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                onDegrees(degrees);
            }
        };
        mEventListener.enable();
    }

    /**
     * degrees as the sensor gives it: 0 upright, 90 top turned right (reverse landscape), 270 top
     * turned left (landscape); within 30 degrees counts, anything between is ignored.
     */
    private void onDegrees(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        Orientation now;
        if (degrees <= 30 || degrees >= 330) {
            now = Orientation.Port;
        } else if (degrees >= 240 && degrees <= 300) {
            now = Orientation.Land;
        } else if (degrees >= 60 && degrees <= 120) {
            now = Orientation.ReverseLand;
        } else {
            return;
        }
        if (now == mLastOrientation) {
            return;
        }
        Orientation last = mLastOrientation;
        mLastOrientation = now;
        if (mOrientationListener == null) {
            return;
        }
        if (now == Orientation.Port) {
            mOrientationListener.changedToPortrait(last == Orientation.Land || last == Orientation.ReverseLand);
        } else if (now == Orientation.Land) {
            mOrientationListener.changedToLandForwardScape(last == Orientation.Port);
        } else {
            mOrientationListener.changedToLandReverseScape(last == Orientation.Port);
        }
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        mOrientationListener = listener;
    }

    public void stopWatch() {
        if (mEventListener != null) {
            mEventListener.disable();
        }
    }

    public void destroy() {
        stopWatch();
        mEventListener = null;
        mOrientationListener = null;
    }
}
