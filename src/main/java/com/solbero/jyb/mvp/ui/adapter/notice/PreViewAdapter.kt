/*
 * Shows one image per string item by passing it to GlideUtil.loadBoardImage for the row's
 * ImageView; the adapter's context must be an Activity for the cast.
 */
package com.solbero.jyb.mvp.ui.adapter.notice

import android.app.Activity
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.util.GlideUtil

class PreViewAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_preview_image, null) {


    override fun convert(holder: BaseViewHolder, item: String) {
        GlideUtil.instance
            .loadBoardImage(context as Activity, item, holder.getView<ImageView>(R.id.preview_image))

    }
}
