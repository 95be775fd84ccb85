// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map), which no registry here serves:
// keeps the overlays, info windows and status that its MapView draws; no map tiles are loaded.
package com.baidu.mapapi.map;

import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    final List<InfoWindow> infoWindows = new ArrayList<>();
    MapStatus status = new MapStatus(new com.baidu.mapapi.model.LatLng(39.915, 116.404), 12f);

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        return add(options.build());
    }

    /** Draws the trace; the listener (may be null) hears that it is drawn at once. */
    public TraceOverlay addTraceOverlay(TraceOptions options, TraceAnimationListener listener) {
        TraceOverlay trace = new TraceOverlay(options);
        add(trace);
        if (listener != null) listener.onTraceAnimationFinish();
        return trace;
    }

    /** Shows the view over its point; replace takes the other info windows away first. */
    public void showInfoWindow(InfoWindow infoWindow, boolean replace) {
        if (replace) hideInfoWindow();
        infoWindows.add(infoWindow);
        view.showInfoWindow(infoWindow);
    }

    public void hideInfoWindow() {
        for (InfoWindow w : infoWindows) view.removeView(w.view);
        infoWindows.clear();
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = view.apply(status, update);
        changed();
    }

    /** Moves at once (no animation here). */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Takes every overlay and info window away. */
    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        hideInfoWindow();
        changed();
    }

    /** There is no location layer here. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    void remove(Overlay overlay) {
        overlay.map = null;
        overlays.remove(overlay);
        changed();
    }

    void changed() {
        view.requestLayout();
        view.invalidate();
    }

    private <T extends Overlay> T add(T overlay) {
        overlay.map = this;
        overlays.add(overlay);
        changed();
        return overlay;
    }
}
