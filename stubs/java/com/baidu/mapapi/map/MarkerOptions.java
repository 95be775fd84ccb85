// Stand-in for the Baidu map SDK's MarkerOptions (com.baidu.mapapi.map).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean clickable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Never reaches the Marker here; in the SDK it governs marker clicks.
     */
    public MarkerOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    @Override
    Overlay build() {
        return new Marker(position, icon);
    }
}
