/*
 * Draws and handles taps on the class rows of BBListAdapter; each row shows the class name and an
 * arrow reflecting whether it is expanded.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.view.View

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.Clazzes

class BBOneNodeAdapter(
    itemViewType: Int = 0,
    layoutId: Int = R.layout.item_bb_one,
    val listener: OneNodeItemClickListener? = null
) : BaseNodeProvider() {
    override val itemViewType = itemViewType

    override val layoutId = layoutId

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val entity = item as Clazzes
        helper.setText(R.id.bb_one_title, entity.clazzName)
        // Down arrow when expanded, right arrow when collapsed.
        helper.setImageResource(
            R.id.bb_one_ic,
            if (entity.isExpanded) R.mipmap.ic_bb_down else R.mipmap.ic_bb_right
        )

    }

    /**
     * Toggles the row's children, then reports the class and its adapter position to listener;
     * listener must be supplied or the !! throws.
     */
    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        getAdapter()!!.expandOrCollapse(position)
        val clazzes = data as Clazzes
        listener!!.onItemClick(clazzes,position)
    }
    interface OneNodeItemClickListener {
        fun onItemClick(item: Clazzes,position: Int)
    }
}
