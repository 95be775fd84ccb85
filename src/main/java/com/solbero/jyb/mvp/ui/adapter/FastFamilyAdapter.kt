/*
 * Shows family identity options with an icon and identity text, and shows the item_ic marker only
 * for entries whose exist flag is false; entries that exist have it removed from layout.
 */
package com.solbero.jyb.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.FastFamily

class FastFamilyAdapter : BaseQuickAdapter<FastFamily, BaseViewHolder>(R.layout.item_fast_family) {
    override fun convert(holder: BaseViewHolder, item: FastFamily) {
        holder.setImageResource(R.id.item_fast_head, item.ic)
        holder.setText(R.id.item_fast_identity, item.identity)
        if (item.exist) { //存在的
            holder.setGone(R.id.item_ic, true)
        } else {
            holder.setVisible(R.id.item_ic, true)
        }

    }
}
