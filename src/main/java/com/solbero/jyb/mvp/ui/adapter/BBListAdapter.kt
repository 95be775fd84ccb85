/*
 * Two-level list where class rows (Clazzes) expand to show student rows, each level drawn by its
 * own provider.
 */
package com.solbero.jyb.mvp.ui.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.solbero.jyb.model.bean.Clazzes

class BBListAdapter(listner: BBOneNodeAdapter.OneNodeItemClickListener) :
    BaseNodeAdapter() {
    init {
        addFullSpanNodeProvider(BBOneNodeAdapter(listener = listner))
        addNodeProvider(BBTwoNodeAdapter())
    }

    /**
     * Clazzes nodes get type 0, all others type 1, matching the two providers' default
     * itemViewType.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val node = data[position]
        return if (node is Clazzes) {
            0
        } else {
            1
        }
    }

}
