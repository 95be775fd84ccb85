/*
 * Node provider that draws one top-level ItemTalk into item_talk_detail: a round portrait, the
 * name, the comment, a relative time and connector lines. The init block registers the reply view
 * for clicks. onChildClick then hands the talk's sysUserId and uuid to replyListener. Line
 * visibility depends on the row's position in the owning adapter's data, so getAdapter() must be
 * non-null when binding.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.view.View
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.ItemTalk
import com.solbero.jyb.util.GlideUtil

class TalkOneNodeAdapter(override val itemViewType: Int = 0, override val layoutId: Int = R.layout.item_talk_detail, val replyListener: ChatOneNodeAdapter.ReplyClickListener) : BaseNodeProvider() {

    init {
        addChildClickViewIds(R.id.item_talk_one_replay)
    }

    override fun convert(holder: BaseViewHolder, item: BaseNode) {
        val entity = item as ItemTalk
        GlideUtil.getInstance().loadCircleImage2(context, entity.userPortait, holder.getView(R.id.item_talk_one_head))
        holder.setText(R.id.item_talk_one_name, entity.sysUserName)
        holder.setText(R.id.item_talk_one_content, entity.comment)
        // createTime is parsed as yyyy-MM-dd HH:mm:ss and shown relative to now, followed by " ·
        // ".
        holder.setText(R.id.item_talk_one_time, TimeUtils.getFriendlyTimeSpanByNow(entity.createTime, "yyyy-MM-dd HH:mm:ss") + " · ")
        // The first row never shows line1 and shows line2 only when it is the only item. The last
        // of several items shows both lines, and any row between shows only line1. For example,
        // with 3 items position 0 shows none, 1 shows line1 and 2 shows both.
        if (holder.adapterPosition == 0) {
            holder.setGone(R.id.item_talk_line1, true)
            if (getAdapter()!!.data.size == 1) {
                holder.setVisible(R.id.item_talk_line2, true)
            } else {
                holder.setGone(R.id.item_talk_line2, true)
            }
        } else if (holder.adapterPosition == getAdapter()!!.data.size - 1 && getAdapter()!!.data.size > 1) {
            holder.setVisible(R.id.item_talk_line1, true)
            holder.setVisible(R.id.item_talk_line2, true)
        } else {
            holder.setVisible(R.id.item_talk_line1, true)
            holder.setGone(R.id.item_talk_line2, true)
        }

    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // The base handling runs first. Only a click on the reply view reaches the listener.
        super.onChildClick(helper, view, data, position)
        if (view.id == R.id.item_talk_one_replay) {
            val talk = data as ItemTalk
            replyListener.replyClick(talk.sysUserId, talk.uuid)
        }
    }


}
