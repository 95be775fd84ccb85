/*
 * Binds each string item as an image source into item_article_image with center cropping. The
 * adapter's context must be an Activity for the cast to succeed.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.util.GlideUtil

class Article2Adapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_article_image) {

    override fun convert(holder: BaseViewHolder, item: String) {
        GlideUtil.getInstance().loadImageCenterCrop(context as Activity, item, holder.getView<ImageView>(R.id.item_article_image))
    }
}
