// Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map): what an overlay is built from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay build();
}
