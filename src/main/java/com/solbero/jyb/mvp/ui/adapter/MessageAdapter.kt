package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.SizeUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.MessageBean
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.util.ViewUtils

/**
 * Binds one MessageBean per item_message row. message_tag shows only when messageStatus is 1.
 */
class MessageAdapter : BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_message) {

    override fun convert(holder: BaseViewHolder, item: MessageBean) {
        // Only the first row gets the 4dp top margin, set directly on the row view.
        if (holder.adapterPosition == 0)
            ViewUtils.setMargins(holder.itemView, 0, SizeUtils.dp2px(4f), 0, 0)
        else
            ViewUtils.setMargins(holder.itemView, 0, 0, 0, 0)
        if (item.messageStatus == 1) {
            holder.setVisible(R.id.message_tag, true)
        } else {
            holder.setGone(R.id.message_tag, true)
        }
        holder.setText(R.id.item_message_content, item.messageContent)
        holder.setText(R.id.item_message_title, item.messageTile)

        // An empty create time shows blank text and is not parsed. Any other value must match
        // "yyyy-MM-dd HH:mm:ss" to become a relative time span.
        if (EmptyUtils.isEmpty(item.createTime)) {
            holder.setText(R.id.time, "")
        } else {
            holder.setText(
                R.id.time, TimeUtils.getFriendlyTimeSpanByNow(
                    item.createTime,
                    "yyyy-MM-dd HH:mm:ss"
                )
            )
        }

        // The cast requires the adapter's context to be an Activity. R.mipmap.ic_message is shown
        // when the avatar fails to load.
        GlideUtil.getInstance().loadCircleImageSetErroImage(context as Activity, item.headPortrait,
            R.mipmap.ic_message, holder.getView<ImageView>(R.id.message_ic)
        )
    }

}
