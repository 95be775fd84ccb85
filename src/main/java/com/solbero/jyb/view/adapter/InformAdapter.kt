/*
 * Shows strings as item_inform rows and highlights the row at position index with a yellow
 * background and text, leaving all other rows gray.
 */
package com.solbero.jyb.view.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R

class InformAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_inform) {
    /**
     * Position of the highlighted row, 0 by default; convert reads it only when a row is bound, so
     * a change shows once rows are re-bound.
     */
    var index = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        // Both branches set background and color because recycled holders keep the styling of the
        // row they showed before.
        if (index == holder.adapterPosition) {
            holder.setBackgroundResource(R.id.item_inform_text, R.drawable.shape_bk_1_f2a454)
            holder.setTextColor(R.id.item_inform_text, ContextCompat.getColor(context, R.color.common_yellow))
        } else {
            holder.setBackgroundResource(R.id.item_inform_text, R.drawable.shape_bk_1_e3)
            holder.setTextColor(R.id.item_inform_text, ContextCompat.getColor(context, R.color.color_1c))
        }
        holder.setText(R.id.item_inform_text, item)
    }
}
