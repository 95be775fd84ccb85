// Stand-in for the Baidu map SDK's HoleOptions (com.baidu.mapapi.map): a hole cut in a shape.
package com.baidu.mapapi.map;

import android.graphics.Path;

public abstract class HoleOptions {
    /** Adds the hole's outline to the path, with the map view's projection. */
    abstract void addTo(Path path, MapView view);
}
