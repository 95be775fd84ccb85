package com.solbero.jyb.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.PayTypeBean

/** The VIP centre's ways to pay, one row each with its icon; the row at [index] is ticked. */
class VipCenterPayTypeAdapter : BaseQuickAdapter<PayTypeBean, BaseViewHolder>(R.layout.item_vip_pay_type) {
    /**
     * Adapter position of the chosen way to pay; 0 (the first entry) until the user picks another.
     */
    var index = 0

    override fun convert(holder: BaseViewHolder, item: PayTypeBean) {
        holder.setImageResource(R.id.item_pay_type_ic, item.ic)
        holder.setText(R.id.item_pay_type_title, item.title)
        holder.setImageResource(
            R.id.item_pay_type_check,
            if (index == holder.adapterPosition) R.mipmap.checkbox_green else R.mipmap.checkbox_normal
        )
    }
}
