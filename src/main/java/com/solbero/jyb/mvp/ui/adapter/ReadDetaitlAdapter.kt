/*
 * Shows one ItemNotice per item_read_detail row as a circular portrait from studentPortait and the
 * studentName, with the item_phone view shown when pageType is 0 and removed from layout for any
 * other value.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.ItemNotice
import com.solbero.jyb.util.GlideUtil

class ReadDetaitlAdapter : BaseQuickAdapter<ItemNotice, BaseViewHolder>(R.layout.item_read_detail) {

    var pageType: Int = 0


    override fun convert(holder: BaseViewHolder, item: ItemNotice) {
        // The context is cast to Activity, so this adapter must be used inside an Activity.
        GlideUtil.getInstance().loadCircleImage(
            context as Activity, item.studentPortait,
            holder.getView(R.id.detail_head)
        )
        holder.setText(R.id.detail_name, item.studentName)

        if (pageType == 0) {
            holder.setVisible(R.id.item_phone, true)
        } else {
            holder.setGone(R.id.item_phone, true)
        }
    }
}
