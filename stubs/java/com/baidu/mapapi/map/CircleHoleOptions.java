// Stand-in for the Baidu map SDK's CircleHoleOptions (com.baidu.mapapi.map): a round hole, radius in metres.
package com.baidu.mapapi.map;

import android.graphics.Path;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

/**
 * Adds its outline to the circle's canvas path, so the even-odd fill leaves it empty.
 */
public class CircleHoleOptions extends HoleOptions {
    private LatLng center;
    private int radius;

    public CircleHoleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleHoleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    @Override
    void addTo(Path path, MapView view) {
        if (center == null) return;
        PointF p = view.toScreen(center);
        path.addCircle(p.x, p.y, view.metresToPixels(radius, center), Path.Direction.CCW);
    }
}
