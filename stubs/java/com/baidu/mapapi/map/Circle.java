// Stand-in for the Baidu map SDK's Circle (com.baidu.mapapi.map): a filled, outlined circle,
// optionally with a hole.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

/**
 * Paints a filled, outlined circle on the view's canvas, scaling its metre radius to the current
 * zoom, whereas the Baidu SDK draws overlays in its own native map engine; a null centre draws
 * nothing.
 */
public class Circle extends Overlay {
    private final LatLng center;
    private final int radius;
    private final int fillColor;
    private final Stroke stroke;
    private HoleOptions hole;

    Circle(LatLng center, int radius, int fillColor, Stroke stroke) {
        this.center = center;
        this.radius = radius;
        this.fillColor = fillColor;
        this.stroke = stroke;
    }

    public void setHoleOption(HoleOptions hole) {
        this.hole = hole;
        invalidate();
    }

    @Override
    protected void draw(Canvas canvas, MapView view) {
        if (center == null) return;
        PointF p = view.toScreen(center);
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addCircle(p.x, p.y, view.metresToPixels(radius, center), Path.Direction.CW);
        if (hole != null) hole.addTo(path, view);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fillColor);
        canvas.drawPath(path, paint);
        if (stroke != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke.strokeWidth);
            paint.setColor(stroke.color);
            canvas.drawCircle(p.x, p.y, view.metresToPixels(radius, center), paint);
        }
    }
}
