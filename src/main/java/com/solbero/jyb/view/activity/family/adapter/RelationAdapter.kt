/*
 * Shows FamilyRels as a flat list of rows. The row position decides whether item_ic is shown, and
 * the item's index decides the top spacing.
 */
package com.solbero.jyb.view.activity.family.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.SizeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.FamilyRels
import com.solbero.jyb.util.ViewUtils

class RelationAdapter : BaseQuickAdapter<FamilyRels, BaseViewHolder>(R.layout.item_relation_fast) {

    override fun convert(holder: BaseViewHolder, item: FamilyRels) {
        holder.setText(R.id.item_name, item.describe)
        // Rows at adapter positions 0 to 3 hide item_ic; rows from position 4 onward show it.
        when(holder.adapterPosition){
            0,1,2,3->{
                holder.setGone(R.id.item_ic,true)
            }
            else->{
                holder.setGone(R.id.item_ic,false)
            }
        }
        // Items with index 1 or 7 get a 10dp top margin. All other items have it reset to 0,
        // because rows are reused.
        when(item.index){
            1,7->{
                ViewUtils.setMargins(holder.itemView,0,SizeUtils.dp2px(10f),0,0)
            }
            else->{
                ViewUtils.setMargins(holder.itemView,0,0,0,0)
            }
        }
    }
}
