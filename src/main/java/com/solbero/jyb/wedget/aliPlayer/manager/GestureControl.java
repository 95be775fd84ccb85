package com.solbero.jyb.wedget.aliPlayer.manager;

/**
 * Callbacks of the pinch zoom that GestureView recognises.
 */
public class GestureControl {

    /**
     * scale is the total zoom, 1 for the unzoomed picture; pivot gives the point it grows from.
     */
    public interface PlayerScaleListener {
        void pivot(float pivotX, float pivotY, float scale);

        void scale(float scale);
    }
}
