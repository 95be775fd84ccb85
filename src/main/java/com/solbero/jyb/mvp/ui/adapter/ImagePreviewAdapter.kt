/*
 * Pages a list of image URLs in a ViewPager, each shown as a zoomable PhotoView. setDataList must
 * run before the pager asks for its count, since getCount forces the list to be non-null. A single
 * tap finishes the host Activity. A long press is passed to onLongClickListener with the page
 * position.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.solbero.jyb.util.GlideUtil
import com.github.chrisbanes.photoview.PhotoView

class ImagePreviewAdapter : PagerAdapter(){

    private var listUrl : List<String>? = null

    /**
     * This only stores the list; it does not tell the pager that the data changed.
     */
    fun setDataList(listUrl : List<String>?){
        this.listUrl = listUrl
    }
    override fun getCount(): Int {
        return listUrl!!.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the PhotoView itself as the page key, so identity against the
        // view is enough.
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val photoView = PhotoView(container.context)
        // The container's context is cast to Activity, so the pager must be inflated in an
        // Activity context.
        GlideUtil.getInstance().loadImage(container.context as Activity, listUrl!![position], photoView)
        photoView.setOnViewTapListener { _, _, _ ->
            (container.context as Activity).finish()
        }
        // Returning true consumes the long press even when no listener is set.
        photoView.setOnLongClickListener {
            onLongClickListener?.onLongClick(it, position)
            true
        }
        // -1 is MATCH_PARENT, so each page fills the pager in both directions.
        container.addView(photoView,-1,-1)
        return photoView
    }

    interface ImageOnLongClickListener {
        fun onLongClick(v: View, position: Int)
    }

    var onLongClickListener : ImageOnLongClickListener?=null

}
