/*
 * Renders reply nodes under a comment with an avatar, name and text. Only the reply shown last
 * under its parent can display the more view, and only when the parent's recPage.totalNum reports
 * more replies than are loaded. Tapping that view passes the parent comment's uuid to listener.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.ItemTalk
import com.solbero.jyb.util.GlideUtil

class ChatSecondNodeAdapter(
    itemViewType: Int = 1,
    layoutId: Int = R.layout.item_two_node,
    val listener: MoreChildListener
) : BaseNodeProvider() {

    init {
        addChildClickViewIds(R.id.more)
    }

    override val itemViewType = itemViewType

    override val layoutId = layoutId

    override fun convert(holder: BaseViewHolder, item: BaseNode) {
        val entity = item as ItemTalk
        GlideUtil.getInstance().loadCircleImage2(context, entity.userPortait, holder.getView<ImageView>(R.id.chat_head))
        holder.setText(R.id.chat_name, entity.sysUserName)
        holder.setText(R.id.chat_content, entity.comment)
        val parent = getAdapter()!!.data[getAdapter()!!.findParentNode(item as BaseNode)] as ItemTalk
        val position = getAdapter()!!.findParentNode(item)
        // The parent's flat index plus its child count is the position of its last child when the
        // children follow it directly. For example, a parent at 4 with 3 replies puts the last
        // reply at 7.
        val sum = position + getAdapter()!!.data[getAdapter()!!.findParentNode(item)].childNode!!.size
        // Only the last reply of a comment may offer to load more replies
        if (sum == holder.adapterPosition) {
                // If there are fewer than 2 replies in total, or all of them are already loaded,
                // there is nothing left to expand.
                if (parent.recPage!!.totalNum < 2) {
                    holder.setGone(R.id.more, true)
                }
                else if (parent.childNode!!.size == parent.recPage!!.totalNum){
                    holder.setGone(R.id.more, true)
                } else {
                    holder.setVisible(R.id.more, true)
                    holder.setText(R.id.more, "展开更多回复")
                }
        } else {
            // Rows are recycled, so every branch sets the more view's visibility explicitly.
            holder.setGone(R.id.more, true)
        }
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        when (view.id) {
            R.id.more -> {
                // The tap is reported for the parent comment, not for the reply that was tapped.
                val parent = getAdapter()!!.data[getAdapter()!!.findParentNode(data as BaseNode)] as ItemTalk
                listener.onMoreClick(parent.uuid)
            }
        }
    }

    interface MoreChildListener{
        fun onMoreClick(uuid: String)
    }
}
