/*
 * Renders one row per SubBean with a 1-based index, title, formatted length, author, and a
 * highlight color for the item that is playing. Access markers depend on the shared isFree flag
 * and the VIP check: on a locked list, each row shows either item_sub_child_st or the lock icon.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.SubBean
import com.solbero.jyb.wedget.aliPlayer.manager.TimeFormater

class AudioSubDetailAdapter : BaseQuickAdapter<SubBean, BaseViewHolder>(R.layout.item_sub_child) {
    /**
     * When true, every row hides both markers. A change only shows on rows that are bound again.
     */
    var isFree: Boolean = true

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: SubBean) {
        holder.setText(R.id.item_sub_child_position, (holder.adapterPosition + 1).toString())
        holder.setText(R.id.item_sub_child_title, item.name)
        if (isFree||ExtUtils.isVIP()) {
            holder.setGone(R.id.item_sub_child_st, true)
            holder.setGone(R.id.item_sub_child_lock, true)
        } else {
            // For paid content without VIP, an item with a mediaPath shows the st marker, and one
            // without it shows the lock.
            if (EmptyUtils.isNotEmpty(item.mediaPath)){
                holder.setVisible(R.id.item_sub_child_st, true)
                holder.setGone(R.id.item_sub_child_lock, true)
            }else{
                holder.setGone(R.id.item_sub_child_st, true)
                holder.setVisible(R.id.item_sub_child_lock, true)
            }
        }
        // Multiplying by 1000L gives milliseconds in Long arithmetic, so a length of 90 becomes
        // 90000 before formatting.
        holder.setText(R.id.item_sub_child_time, TimeFormater.formatMs(item.length * 1000L))
        holder.setText(R.id.item_sub_child_author, item.author)
        if (item.isPlaying) {
            holder.setTextColor(R.id.item_sub_child_title, Color.parseColor("#FF9F01"))
        }else{
            holder.setTextColor(R.id.item_sub_child_title, Color.parseColor("#6B6B6B"))
        }
    }
}
