/*
 * Shows banner pages by inflating item_banner and loading each page's data into its
 * item_banner_image view through GlideUtil. MainItemBean pages are center-cropped from their
 * cover. Any other data is passed unchanged to the plain loader.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.util.GlideUtil
import com.youth.banner.adapter.BannerAdapter

class BannerImagaAdapter(private val cotext : Context, images:List<Any>) : BannerAdapter<Any, BannerImagaAdapter.ImageHolder>(images) {
    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView? = view.findViewById(R.id.item_banner_image)
    }
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): ImageHolder {
        val v = LayoutInflater.from(parent!!.context).inflate(
            R.layout.item_banner, parent,
            false
        )
        return ImageHolder(v)
    }
    override fun onBindView(holder: ImageHolder?, data: Any?, position: Int, size: Int) {
        if(data is MainItemBean){
            // A non-empty coverUrl wins. Otherwise the first entry of coverUrls is used, or null
            // when that list is null or empty. The constructor context must be an Activity for
            // this cast.
            GlideUtil.getInstance().loadImageCenterCrop(cotext as Activity,
                if (EmptyUtils.isNotEmpty(data.coverUrl)) data.coverUrl else  data.coverUrls?.firstOrNull()    ,holder!!.imageView)
        }else{
            GlideUtil.getInstance().loadImage(cotext as Activity,data,holder!!.imageView)
        }

    }
}
