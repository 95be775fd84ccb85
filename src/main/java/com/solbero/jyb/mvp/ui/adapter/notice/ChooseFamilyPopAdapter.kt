/*
 * Binds each Family in a selection popup to three text fields: the family name, the describe text
 * of its familyRels value, and its telephone number.
 */
package com.solbero.jyb.mvp.ui.adapter.notice

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.Family

class ChooseFamilyPopAdapter : BaseQuickAdapter<Family, BaseViewHolder>(R.layout.item_pop_choose_family, null) {
    override fun convert(holder: BaseViewHolder, item: Family) {
        holder.setText(R.id.tv_select, item.familyName)
        holder.setText(R.id.family_patriarch, item.familyRels.describe)
        holder.setText(R.id.family_patriarch_phone, item.familyTelephone)
    }
}
