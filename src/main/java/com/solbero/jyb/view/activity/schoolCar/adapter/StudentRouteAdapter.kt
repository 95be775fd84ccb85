/*
 * Shows each CarRecord as one row of item_student_route: convert works out the row's margins from
 * its adapter position against the size of the data list, then puts the record into the row's data
 * binding. The first and last rows get 32.5dp on opposite sides and inner rows 6dp on both sides,
 * so the list has wider padding at its two ends.
 */
package com.solbero.jyb.view.activity.schoolCar.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.SizeUtils
import com.solbero.jyb.R
import com.solbero.jyb.databinding.ItemStudentRouteBinding
import com.solbero.jyb.model.bean.CarRecord
import com.solbero.jyb.util.ViewUtils

class StudentRouteAdapter : BaseQuickAdapter<CarRecord, BaseViewHolder>(R.layout.item_student_route) {

    override fun convert(holder: BaseViewHolder, item: CarRecord) {
        // The first matching branch wins, so a list with a single item takes the position-0
        // margins. With three items, position 0 gets 32.5dp in the first slot, position 2 gets
        // 32.5dp in the third slot, and position 1 gets 6dp in both.
        when (holder.adapterPosition) {
            0 -> {
                ViewUtils.setMargins(holder.itemView, SizeUtils.dp2px(32.5f), 0, SizeUtils.dp2px(6f), SizeUtils.dp2px(20f))
            }
            data.size - 1 -> {
                ViewUtils.setMargins(holder.itemView, SizeUtils.dp2px(6f), 0, SizeUtils.dp2px(32.5f), SizeUtils.dp2px(20f))
            }
            else -> {
                ViewUtils.setMargins(holder.itemView, SizeUtils.dp2px(6f), 0, SizeUtils.dp2px(6f), SizeUtils.dp2px(20f))
            }
        }
        // A new holder wraps the recycled itemView on each bind. If the view has no binding,
        // dataBinding is null and the safe calls skip it; executePendingBindings applies the new
        // item at once rather than on the next frame.
        val dataBindingHolder = BaseDataBindingHolder<ItemStudentRouteBinding>(holder.itemView)
        dataBindingHolder.dataBinding?.item = item
        dataBindingHolder.dataBinding?.executePendingBindings()
    }

}
