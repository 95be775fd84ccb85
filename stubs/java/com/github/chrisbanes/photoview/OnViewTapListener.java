// Stand-in for PhotoView's OnViewTapListener (com.github.chrisbanes.photoview).
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    /** A single tap on the view, at x, y in the view. */
    void onViewTap(View view, float x, float y);
}
