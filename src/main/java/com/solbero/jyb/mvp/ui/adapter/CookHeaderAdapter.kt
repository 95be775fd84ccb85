/*
 * Shows one header image per URL string, centre-cropped into cook_book_head_image; the adapter's
 * context is cast to Activity, so the list must be shown from one.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.util.GlideUtil

class CookHeaderAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_cook_head) {
    override fun convert(holder: BaseViewHolder, item: String) {
        GlideUtil.getInstance().loadImageCenterCrop(context as Activity, item, holder.getView(R.id.cook_book_head_image))
    }
}
