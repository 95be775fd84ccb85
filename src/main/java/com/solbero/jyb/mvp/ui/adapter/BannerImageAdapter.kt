/*
 * Shows a list of untyped image sources in a banner carousel. Each page is a plain ImageView that
 * fills the page and is centre-cropped, and binding hands that page's data item and view to
 * GlideUtil for loading. The constructor's context is only used at bind time, where it is cast to
 * Activity, so it must be one.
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

class BannerImageAdapter(private val cotext: Context,images: List<Any>) : BannerAdapter<Any, BannerImageAdapter.ImageHolder>(images) {
    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        // The holder's view is built in code rather than inflated, and the non-null parent
        // supplies its context.
        val imageView = ImageView(parent!!.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder?, data: Any?, position: Int, size: Int) {
        GlideUtil.getInstance().loadImage(cotext as Activity, data, holder!!.imageView)
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView

        init {
            // This cast holds because onCreateHolder only ever builds holders around an ImageView.
            imageView = view as ImageView
        }
    }

}
