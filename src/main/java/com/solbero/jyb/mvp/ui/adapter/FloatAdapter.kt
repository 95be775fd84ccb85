/*
 * Binds each FloatItem's name into its label and uses its ic value as the icon view's background.
 */
package com.solbero.jyb.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.FloatItem

class FloatAdapter : BaseQuickAdapter<FloatItem,BaseViewHolder>(R.layout.item_float) {
    override fun convert(holder: BaseViewHolder, item: FloatItem) {
        holder.setText(R.id.item_name,item.name)
        // ic is used as a drawable resource id for the background, not as the image source.
        holder.setBackgroundResource(R.id.item_ic,item.ic)
    }

}
