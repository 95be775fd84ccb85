/*
 * Two-level node adapter for a talk thread, with full-span top entries from TalkOneNodeAdapter and
 * child entries from TalkTwoNodeAdapter.
 */
package com.solbero.jyb.mvp.ui.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.solbero.jyb.model.bean.ItemTalk

class TalkDetailAdapter(
    val listener: ChatSecondNodeAdapter.MoreChildListener,
    val replyListener: ChatOneNodeAdapter.ReplyClickListener
) : BaseNodeAdapter(null) {

    init {
        addFullSpanNodeProvider(TalkOneNodeAdapter(replyListener = replyListener))
        addNodeProvider(TalkTwoNodeAdapter(listener = listener))
    }

    /**
     * Each node must be an ItemTalk or the cast throws. Its type selects the provider with that
     * itemViewType, and TalkOneNodeAdapter defaults to 0.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return (data[position] as ItemTalk).type

    }

}
