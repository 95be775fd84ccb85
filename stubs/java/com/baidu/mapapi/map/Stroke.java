// Stand-in for the Baidu map SDK's Stroke (com.baidu.mapapi.map): an outline, width in pixels.
package com.baidu.mapapi.map;

public class Stroke {
    public final int strokeWidth;
    public final int color;

    public Stroke(int width, int color) {
        this.strokeWidth = width;
        this.color = color;
    }
}
