/*
 * Shows picked photo paths in a grid. Position 0 is kept as the add cell, and each later position
 * loads its string as an image and shows a delete control.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.util.GlideUtil

class NewPhotoAdapter : BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_new_photo) {
    override fun convert(helper: BaseViewHolder, item: String) {
        // The first cell is the "add" button; the others show a picked photo
        if (helper.adapterPosition == 0){
            helper.setVisible(R.id.item_add,true)
            helper.setGone(R.id.item_del,true)
        }else{
            helper.setGone(R.id.item_add,true)
            helper.setVisible(R.id.item_del,true)
            // The string at position 0 is never read by this method, and only later positions are
            // passed to Glide.
            GlideUtil.getInstance().loadImage(context as Activity,item,helper.getView(R.id.item_image))
        }
    }
}
