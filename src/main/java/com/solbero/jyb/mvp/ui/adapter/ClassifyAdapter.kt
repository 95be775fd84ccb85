/*
 * Renders scene names as tabs where at most one position, held in index, is highlighted with white
 * text. Index starts at -1, so no tab matches until setIndex is called, and callers must notify
 * the adapter after changing it.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.VideoItem

class ClassifyAdapter : BaseQuickAdapter<VideoItem, BaseViewHolder>(R.layout.item_classify) {
    private var index = -1

    fun getIndex(): Int = index

    fun setIndex(position: Int) {
        index = position
    }

    override fun convert(holder: BaseViewHolder, item: VideoItem) {
        holder.setText(R.id.item_class_name, item.scene)
        when {
            index == holder.adapterPosition -> {
                holder.setBackgroundResource(R.id.item_class_name, R.drawable.shape_login_btn2)
                holder.setTextColor(R.id.item_class_name, Color.WHITE)
            }
            else -> {
                // Every other row is reset to the black-on-default style because views are
                // recycled.
                holder.setBackgroundResource(R.id.item_class_name, R.drawable.shape_complete_bg)
                holder.setTextColor(R.id.item_class_name, Color.BLACK)
            }
        }

    }
}
