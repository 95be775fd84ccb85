/*
 * Binds each CookItem to an item_cook_book row. The recipe date, parsed as yyyy-MM-dd, becomes a
 * weekday label. The text view is shown only when the item has content, and the image view only
 * when it has image URLs, in which case the first URL is loaded centre-cropped.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.CookItem
import com.solbero.jyb.util.GlideUtil

class CookBookAdapter : BaseQuickAdapter<CookItem, BaseViewHolder>(R.layout.item_cook_book) {

    override fun convert(holder: BaseViewHolder, item: CookItem) {
        holder.setText(R.id.item_week_day, TimeUtils.getWeek(item.recipesDate, "yyyy-MM-dd"))
        // Each branch sets visibility both ways because a recycled row keeps the visibility left
        // by the item it showed last.
        if (EmptyUtils.isEmpty(item.content)) {
            holder.setGone(R.id.item_week_content, true)
        } else {
            holder.setVisible(R.id.item_week_content, true)
            holder.setText(R.id.item_week_content, item.content)
        }

        if (EmptyUtils.isEmpty(item.imageUrls)) {
            holder.setGone(R.id.item_image, true)
        } else {
            holder.setVisible(R.id.item_image, true)
            GlideUtil.getInstance().loadImageCenterCrop(context as Activity, item.imageUrls[0], holder.getView(R.id.item_image))
        }
    }
}
