/*
 * Shows payment choices with a title and icon and marks one position as checked, defaulting to the
 * first. Callers change the mark with setItemCheck, which only stores the value, so a notify call
 * is needed afterwards for rows to redraw.
 */
package com.solbero.jyb.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.PayTypeBean

class ChoosePayAdapter : BaseQuickAdapter<PayTypeBean, BaseViewHolder>(R.layout.item_pop_choose_pay) {
    private var itemCheck = 0

    fun getItemCheck(): Int = itemCheck

    fun setItemCheck(position: Int) {
        itemCheck = position
    }

    override fun convert(holder: BaseViewHolder, item: PayTypeBean) {
        holder.setText(R.id.item_name, item.title)
        holder.setImageResource(R.id.item_ic, item.ic)
        // Compares against the holder's adapter position rather than the item, so the mark belongs
        // to a position and not to a particular payment type.
        if (itemCheck == holder.adapterPosition) {
            holder.setVisible(R.id.item_choose, true)
            holder.setBackgroundResource(R.id.item_L, R.drawable.shape_vip_bg)
        } else {
            // Gone removes the check mark from layout instead of only hiding it.
            holder.setGone(R.id.item_choose, true)
            holder.setBackgroundResource(R.id.item_L, R.drawable.shape_vip_bg_nomal)
        }

    }
}
