/*
 * Rejects GIFs in the Matisse media picker that are narrower than minWidth, shorter than minHeight
 * or larger than maxSize, by reading the image bounds from the content resolver. Other media types
 * pass untouched.
 */
package com.solbero.jyb.model

import android.content.Context
import com.solbero.jyb.R
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils

/**
 * The three limits are set once through the constructor, and filter compares against them for each
 * picked item.
 */
class GifSizeFilter(
        private var minWidth: Int,
        private var minHeight: Int,//限制大小
        private var maxSize: Int)
    : Filter() {

    /**
     * Only GIF items are constrained.
     */
    override fun constraintTypes(): HashSet<MimeType> {
        return object : HashSet<MimeType>() {
            init {
                add(MimeType.GIF)
            }
        }
    }

    /**
     * Returns null to accept the item, or a dialog cause to reject it. For example, with limits
     * 320, 320 and 5 MB, a 300x400 GIF fails on width.
     */
    override fun filter(context: Context?, item: Item?): IncapableCause? {

        if (!needFiltering(context, item)) {
            return null
        }

        val resolver = context!!.contentResolver
        // Both values are asserted non-null here. A null context or item throws instead of
        // returning a cause.
        val bitmapBound = PhotoMetadataUtils.getBitmapBound(resolver, item!!.contentUri)
        return if (bitmapBound.x < minWidth || bitmapBound.y < minHeight || item.size > maxSize) {
            // The message is formatted with minWidth and maxSize converted to megabytes.
            IncapableCause(IncapableCause.DIALOG, context.getString(R.string.common_error_gif, minWidth, PhotoMetadataUtils.getSizeInMB(maxSize.toLong()).toString()))
        } else null
    }
}
