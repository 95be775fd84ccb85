package com.solbero.jyb.util

import android.widget.ImageView

/**
 * Static image loading for the data-binding classes and for callers without a context at hand:
 * [GlideUtil] with the view's own context.
 */
object GlideUtils {

    @JvmStatic
    fun loadImageCenterCrop(iv: ImageView, url: Any?) {
        GlideUtil.getInstance().loadImageCenterCrop(iv.context, url, iv)
    }

    /** [url] may also be a resource id; [errRes] shows while loading and on failure. */
    @JvmStatic
    fun loadImageSetErrImage(iv: ImageView, url: Any?, errRes: Int) {
        GlideUtil.getInstance().loadImageSetErrImage(iv.context, url, errRes, iv)
    }
}
