/*
 * Renders each Comments entry as one item_talk line: userName plus a full-width colon, then the
 * comment.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.Comments

class TalkAdapter : BaseQuickAdapter<Comments, BaseViewHolder>(R.layout.item_talk) {

    override fun convert(holder: BaseViewHolder, item: Comments) {
        val content = item.userName + "："
        val text = SpannableString("$content${item.comment}")
        // Only the span from 0 to content.length, the name and colon, is coloured.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either
        // edge.
        text.setSpan(ForegroundColorSpan(Color.parseColor("#6086C8")), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.getView<TextView>(R.id.item_talk_message).text = text
    }

}
