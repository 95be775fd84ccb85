// Stand-in for the Baidu map SDK's TraceOptions (com.baidu.mapapi.map.track): a line through
// points; the animation settings are kept, the line is drawn at once.
package com.baidu.mapapi.map.track;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TraceOptions {
    public enum TraceAnimateType {
        TraceOverlayAnimationEasingCurveLinear
    }

    List<LatLng> points = new ArrayList<>();
    int color = 0xFF3385FF;
    int width = 5;
    int animationTime;
    boolean animate;
    TraceAnimateType animationType = TraceAnimateType.TraceOverlayAnimationEasingCurveLinear;

    public TraceOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public TraceOptions color(int color) {
        this.color = color;
        return this;
    }

    /** In pixels. */
    public TraceOptions width(int width) {
        this.width = width;
        return this;
    }

    /** In ms. */
    public TraceOptions animationTime(int animationTime) {
        this.animationTime = animationTime;
        return this;
    }

    public TraceOptions animate(boolean animate) {
        this.animate = animate;
        return this;
    }

    public TraceOptions animationType(TraceAnimateType type) {
        animationType = type;
        return this;
    }
}
