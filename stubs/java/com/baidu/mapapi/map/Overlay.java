// Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map): something drawn on the map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {
    BaiduMap map;

    /** Takes the overlay off its map. */
    public void remove() {
        if (map != null) map.remove(this);
    }

    /** Redraws the map after a change. */
    protected void invalidate() {
        if (map != null) map.changed();
    }

    /** Draws the overlay with the map view's projection. */
    protected abstract void draw(Canvas canvas, MapView view);
}
