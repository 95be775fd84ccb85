package com.solbero.jyb.view.dialog.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R

/** The list of who is watching a child's live video: one name per row. */
class BBVideoWatchPeopleAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_watch_people) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.item_watch_people_name, item)
    }
}
