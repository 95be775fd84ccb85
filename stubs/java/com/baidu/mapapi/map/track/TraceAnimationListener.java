// Stand-in for the Baidu map SDK's trace animation listener (com.baidu.mapapi.map.track).
package com.baidu.mapapi.map.track;

public interface TraceAnimationListener {
    void onTraceAnimationUpdate(int percent);

    void onTraceAnimationFinish();
}
