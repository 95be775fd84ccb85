/*
 * Binds each Limit to one row, showing its title in one text view and its explanation in another.
 */
package com.solbero.jyb.view.activity.family.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.Limit

class LimitAdapter : BaseQuickAdapter<Limit, BaseViewHolder>(R.layout.item_limit) {

    override fun convert(holder: BaseViewHolder, item: Limit) {
        holder.setText(R.id.limit_name,item.title)
        holder.setText(R.id.limit_explain,item.explain)
    }
}
