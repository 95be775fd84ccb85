/*
 * Shows banner pages as full-size, center-cropped images, passing each page's data unchanged to
 * GlideUtil. onCreateHolder builds a bare ImageView without inflating a layout, and ImageHolder
 * depends on that because it casts its root view straight to ImageView.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.solbero.jyb.util.GlideUtil
import com.youth.banner.adapter.BannerAdapter

class ADVImagaAdapter(private val cotext : Context, images:List<Any>) : BannerAdapter<Any, ADVImagaAdapter.ImageHolder>(images) {
    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view as ImageView
    }
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        val imageView = ImageView(parent!!.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP //自适应

        return ImageHolder(imageView)
    }
    override fun onBindView(holder: ImageHolder?, data: Any?, position: Int, size: Int) {
        // The constructor context must be an Activity, or this cast throws ClassCastException.
        // Data stays untyped, so whatever source the loader accepts can be used.
        GlideUtil.getInstance().loadImage(cotext as Activity,data,holder!!.imageView)
    }
}
