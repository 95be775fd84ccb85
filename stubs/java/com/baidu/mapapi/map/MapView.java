// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), which no registry here serves:
// a plain light background (no map tiles) on which the map's circles, traces and markers are
// drawn at their places (Web Mercator) and its info windows stand as child views.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final float density;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setBackgroundColor(0xFFF2EFE9);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    void showInfoWindow(InfoWindow window) {
        if (window.view.getParent() instanceof ViewGroup) ((ViewGroup) window.view.getParent()).removeView(window.view);
        addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (InfoWindow w : map.infoWindows) {
            View v = w.view;
            PointF p = toScreen(w.position);
            int x = Math.round(p.x - v.getMeasuredWidth() / 2f);
            int y = Math.round(p.y - v.getMeasuredHeight() + w.yOffset);
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay o : new ArrayList<>(map.overlays)) o.draw(canvas, this);
    }

    // ---- projection: Web Mercator, 256 dp wide world at zoom 0 ----

    private static double worldX(LatLng p) {
        return (p.longitude + 180) / 360 * 256;
    }

    private static double worldY(LatLng p) {
        double lat = Math.toRadians(Math.max(-85, Math.min(85, p.latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * 256;
    }

    /** The point's place in this view, in pixels. */
    public PointF toScreen(LatLng p) {
        MapStatus s = map.status;
        double scale = Math.pow(2, s.zoom) * density;
        return new PointF((float) ((worldX(p) - worldX(s.target)) * scale + getWidth() / 2.0),
                (float) ((worldY(p) - worldY(s.target)) * scale + getHeight() / 2.0));
    }

    /** A distance on the ground at the point, in pixels. */
    float metresToPixels(double metres, LatLng at) {
        double metresPerDp = 156543.03392 * Math.cos(Math.toRadians(at.latitude)) / Math.pow(2, map.status.zoom);
        return (float) (metres / metresPerDp * density);
    }

    /** The status after the update: its set parts, or centre and zoom fitting the box. */
    MapStatus apply(MapStatus current, MapStatusUpdate update) {
        if (update == null) return current;
        if (update.status != null) {
            LatLng target = update.status.target != null ? update.status.target : current.target;
            float zoom = Float.isNaN(update.status.zoom) ? current.zoom : update.status.zoom;
            return new MapStatus(target, Math.max(3, Math.min(21, zoom)));
        }
        LatLngBounds b = update.bounds;
        if (b == null) return current;
        double spanX = Math.abs(worldX(b.northeast) - worldX(b.southwest));
        double spanY = Math.abs(worldY(b.northeast) - worldY(b.southwest));
        double widthDp = (getWidth() > 0 ? getWidth() : 360 * density) / density * 0.8;
        double heightDp = (getHeight() > 0 ? getHeight() : 300 * density) / density * 0.8;
        double zoom = Math.min(spanX > 0 ? log2(widthDp / spanX) : 21, spanY > 0 ? log2(heightDp / spanY) : 21);
        return new MapStatus(b.getCenter(), (float) Math.max(3, Math.min(21, zoom)));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
