/*
 * Shows each Relation group as a title above a wrapping grid of chips. Each group row holds its
 * own nested ItemRelationAdapter. A chip tap is turned into a (group position, chip position) pair
 * and passed to listener, which is expected to update checkItem and re-submit the list.
 */
package com.solbero.jyb.view.activity.family.adapter

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.Relation
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

class RelationOhterAdapter : BaseQuickAdapter<Relation, BaseViewHolder>(R.layout.item_relation) {

    /**
     * Must be set before any chip is tapped, because the click handler dereferences it with !!.
     */
    var listener: RelationItemClickListener? = null

    interface RelationItemClickListener {
        fun itemRelationClick(gPosition: Int, cPosition: Int)
    }

    override fun convert(holder: BaseViewHolder, item: Relation) {
        holder.setText(R.id.item_relation_title, item.title)
        // Every bind creates a new layout manager and child adapter, which replace whatever the
        // reused row had before.
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        val viewRecyclerView = holder.getView<RecyclerView>(R.id.item_relation_recycler)
        //盛放子集数据
        viewRecyclerView.layoutManager = flexboxLayoutManager
        val adapter = ItemRelationAdapter()
        // Set before setList so the first layout of the chips already shows the stored selection.
        adapter.index=item.checkItem
        viewRecyclerView.adapter = adapter
        adapter.setList(item.familyRels)
        adapter.setOnItemClickListener { adapter, view, position ->
            if (holder.adapterPosition != -1) {
                // The first value is the group's position in this adapter and the second is the
                // chip's position inside that group, matching the indices of the list passed to
                // setList.
                listener!!.itemRelationClick(holder.adapterPosition, position)
            }
        }
    }
}
