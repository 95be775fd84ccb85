// Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map): an icon standing on a point.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    @Override
    protected void draw(Canvas canvas, MapView view) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap(view.getContext());
        if (position == null || bitmap == null) return;
        PointF p = view.toScreen(position);
        canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(), null);
    }
}
