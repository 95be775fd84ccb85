/*
 * Lists each class with its read status: 全员已读 when allRead is set, otherwise the countUnread
 * number followed by 人未读.
 */
package com.solbero.jyb.mvp.ui.adapter.notice

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.SizeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.ClassRead
import com.solbero.jyb.util.ViewUtils

class ReadClassAdapter : BaseQuickAdapter<ClassRead, BaseViewHolder>(R.layout.item_read_status, null) {
    override fun convert(holder: BaseViewHolder, item: ClassRead) {
        // Only the first row gets a 20dp top margin; every other row resets it to 0, since a
        // recycled view keeps its old margins.
        if (holder.adapterPosition == 0) {
            ViewUtils.setMargins(holder.itemView, 0, SizeUtils.dp2px(20f), 0, 0)
        } else {
            ViewUtils.setMargins(holder.itemView, 0, 0, 0, 0)
        }
        holder.setText(R.id.class_name, item.clazzName)
        if (item.allRead) {
            holder.setText(R.id.read_num, "全员已读")
        } else {
            holder.setText(R.id.read_num, "${item.countUnread}人未读")
        }
    }

}
