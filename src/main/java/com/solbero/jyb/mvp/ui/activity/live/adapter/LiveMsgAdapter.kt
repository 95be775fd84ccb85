/*
 * Renders each SSEEvent as a single "sender:content" line in a TextView, colouring the two halves
 * differently for join events.
 */
package com.solbero.jyb.mvp.ui.activity.live.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.SSEEvent

class LiveMsgAdapter :
    BaseQuickAdapter<SSEEvent, BaseViewHolder>(R.layout.item_live_msg) {
    override fun convert(holder: BaseViewHolder, item: SSEEvent) {
        var itemView = holder.getView<TextView>(R.id.item_msg_content)
        val spannableString = SpannableString(
            "${item.msgFromUser}:${item.msgContent}"
        )
        // Only "joinUser" gets spans; any other action shows the same text uncoloured.
        when (item.action) {
            "joinUser" ->{
                // The first span covers the name plus the colon and the second covers the content.
                // For "Ann" and "joined" the text is "Ann:joined", with spans over 0–4 and 4–10.
                spannableString.setSpan(ForegroundColorSpan(
                    ContextCompat.getColor(context, R.color.common_f1)),
                    0, item.msgFromUser.length+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(ForegroundColorSpan(
                    ContextCompat.getColor(context, R.color.common_blue)),
                    item.msgFromUser.length+1, item.msgFromUser.length+1+item.msgContent.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }


        itemView.text = spannableString // 设置文本
    }
}
