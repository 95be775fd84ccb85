// Stand-in for the Baidu map SDK's TraceOverlay (com.baidu.mapapi.map.track): a drawn trace line.
package com.baidu.mapapi.map.track;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class TraceOverlay extends Overlay {
    private final List<LatLng> points;
    private final int color;
    private final int width;

    /**
     * Animation settings in the options are not read, so the whole line is drawn at once, where
     * the SDK's trace overlay can animate it in.
     */
    public TraceOverlay(TraceOptions options) {
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
    }

    /** The box round the trace's points, or null without points. */
    public LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng p : points) builder.include(p);
        return builder.build();
    }

    /** Takes the points away, leaving the line empty. */
    public void clear() {
        points.clear();
        invalidate();
    }

    @Override
    protected void draw(Canvas canvas, MapView view) {
        if (points.size() < 2) return;
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = view.toScreen(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(width);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
