/*
 * Displays a comment tree by ItemTalk type, using ChatOneNodeAdapter, registered full span with
 * replyListener, and ChatSecondNodeAdapter with listener.
 */
package com.solbero.jyb.mvp.ui.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.solbero.jyb.model.bean.ItemTalk
import com.solbero.jyb.mvp.ui.adapter.ChatOneNodeAdapter.ReplyClickListener
import com.solbero.jyb.mvp.ui.adapter.ChatSecondNodeAdapter.MoreChildListener

class VideoChatAdapter(val listener: MoreChildListener, val replyListener: ReplyClickListener): BaseNodeAdapter() {
    init {
        addFullSpanNodeProvider(ChatOneNodeAdapter(replyListener = replyListener))
        addNodeProvider((ChatSecondNodeAdapter(listener = listener)))
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        // Each type must match one registered provider's itemViewType; any node that is not an
        // ItemTalk fails this cast.
        return (data[position] as ItemTalk).type
    }
}
