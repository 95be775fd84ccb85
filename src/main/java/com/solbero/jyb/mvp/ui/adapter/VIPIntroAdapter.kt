/*
 * Shows one row per PayTypeBean with its title and icon.
 */
package com.solbero.jyb.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.PayTypeBean

class VIPIntroAdapter : BaseQuickAdapter<PayTypeBean, BaseViewHolder>(R.layout.item_vip_intro) {
    override fun convert(helper: BaseViewHolder, item: PayTypeBean) {
        helper.setText(R.id.item_vip_intro_title,item.title)
        // ic is a drawable resource id.
        helper.setImageResource(R.id.item_vip_intro_ic,item.ic)
    }
}
