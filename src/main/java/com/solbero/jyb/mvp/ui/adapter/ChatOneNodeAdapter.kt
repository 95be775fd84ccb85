/*
 * Renders top-level comment nodes in a node tree: a circular avatar, the user name with a date,
 * and the comment text. Taps on the reply view go to replyListener with the commenter's sysUserId
 * and uuid. Plain row taps do nothing.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.ItemTalk
import com.solbero.jyb.util.GlideUtil

/**
 * By default this uses view type 0 and item_one_node. The reply provider defaults to type 1.
 */
class ChatOneNodeAdapter(
    itemViewType: Int = 0,
    layoutId: Int = R.layout.item_one_node,
    val replyListener: ReplyClickListener
) : BaseNodeProvider() {

    init {
        // Registering this id is what makes onChildClick fire for the reply view.
        addChildClickViewIds(R.id.reply)
    }

    override val itemViewType = itemViewType

    override val layoutId = layoutId

    override fun convert(holder: BaseViewHolder, item: BaseNode) {
        val entity = item as ItemTalk
        GlideUtil.getInstance().loadCircleImage2(context, entity.userPortait, holder.getView<ImageView>(R.id.chat_head))
        val name = entity.sysUserName
        val time = entity.createTime
        // substring(5, 10) keeps characters 5 through 9. For a time formatted as yyyy-MM-dd
        // HH:mm:ss, that is MM-dd. A string shorter than 10 characters throws.
        val mouth = time.substring(5, 10)
        holder.setText(R.id.chat_teacher, "$name  $mouth")
        holder.setText(R.id.chat_content, entity.comment)
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        super.onChildClick(helper, view, data, position)
        when (view.id) {
            R.id.reply -> {
                val entity = data as ItemTalk
                replyListener.replyClick(entity.sysUserId,entity.uuid)
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
    }

    interface ReplyClickListener{
        fun replyClick(userId: String, uuid: String)
    }
}
