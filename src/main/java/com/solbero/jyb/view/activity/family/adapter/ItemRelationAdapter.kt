/*
 * Shows the terms of one group as chips and highlights the chip whose position equals index in
 * yellow; every other chip is drawn in the plain style.
 */
package com.solbero.jyb.view.activity.family.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.FamilyRels

class ItemRelationAdapter : BaseQuickAdapter<FamilyRels, BaseViewHolder>(R.layout.item_relation_child) {
    /**
     * The default of -1 matches no position, so no chip is highlighted. The parent adapter sets
     * this before setList.
     */
    var index:Int=-1

    override fun convert(holder: BaseViewHolder, item: FamilyRels) {
        holder.setText(R.id.child_relation_name, item.describe)
        if(index==holder.adapterPosition){
            holder.setBackgroundResource(R.id.child_relation_name,R.drawable.shape_yellow_bk_100_relation)
            holder.setTextColor(R.id.child_relation_name,ContextCompat.getColor(context,R.color.common_yellow))
        }else{
            holder.setBackgroundResource(R.id.child_relation_name,R.drawable.shape_cb_bk_100)
            holder.setTextColor(R.id.child_relation_name,ContextCompat.getColor(context,R.color.color_1c))

        }
    }
}
