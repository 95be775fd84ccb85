/*
 * Loads each image URL string into the cook_image view through GlideUtil; the context is cast to
 * Activity, so the host must be an Activity.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.util.GlideUtil

class CookImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_cook_image) {
    override fun convert(holder: BaseViewHolder, item: String) {
        GlideUtil.getInstance().loadImage(context as Activity,item,holder.getView<ImageView>(R.id.cook_image))
    }
}
