/*
 * Lists class groups, each with a title and a nested wrapping grid of child items; a tap on a
 * child is forwarded with both the group and child positions.
 */
package com.solbero.jyb.mvp.ui.adapter

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.ClassBean
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

class ChooseClassAdapter :
    BaseQuickAdapter<ClassBean, BaseViewHolder>(R.layout.item_choose_class) {
    var listener: ClassItemClickListener? = null

    override fun convert(holder: BaseViewHolder, item: ClassBean) {
        holder.setText(R.id.item_title, item.title)
        // A fresh layout manager and child adapter are built on every bind, with item.checkItem
        // passed as the child adapter's index.
        val manager = FlexboxLayoutManager(context)
        manager.flexDirection = FlexDirection.ROW
        manager.flexWrap = FlexWrap.WRAP
        manager.justifyContent = JustifyContent.FLEX_START
        val recyclerView = holder.getView<RecyclerView>(R.id.item_recycler)
        recyclerView.layoutManager = manager
        val adapter = ItemClassAdapter()
        adapter.index = item.checkItem
        recyclerView.adapter = adapter
        adapter.setList(item.listChild)
        // holder.adapterPosition is read at tap time, so it gives the group's current position;
        // listener must be set before any tap or the !! throws.
        adapter.setOnItemClickListener { _, _, i ->
            listener!!.itemClick(
                holder.adapterPosition,
                i
            )
        }
    }

    interface ClassItemClickListener {
        fun itemClick(gPosition: Int, cPosition: Int)
    }
}
