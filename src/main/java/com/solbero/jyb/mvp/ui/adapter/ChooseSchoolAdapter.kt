/*
 * Lists schools and highlights the one matching the stored teacher school id when the current user
 * is a teacher.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.ItemSchool
import com.solbero.jyb.model.bean.ExtUtils.queryUserIdentity

class ChooseSchoolAdapter :
    BaseQuickAdapter<ItemSchool, BaseViewHolder>(R.layout.item_choose_school) {
    override fun convert(holder: BaseViewHolder, item: ItemSchool) {
        holder.setText(R.id.item_choose_name, item.schoolName)
        // Both conditions must hold; a matching school for a non-teacher user is drawn plain.
        if (Constans.TEACHERSCHOOLID == item.schoolId && queryUserIdentity() == UserIdentity.TEACHER.identity) {
            holder.setBackgroundResource(R.id.item_main, R.drawable.shape_choose_school_press)
            holder.setVisible(R.id.item_choose_ic, true)
            holder.setTextColor(R.id.item_choose_name, Color.parseColor("#FFAA53"))
        } else {
            holder.setBackgroundResource(R.id.item_main, R.drawable.shape_f5_100)
            holder.setGone(R.id.item_choose_ic, true)
            holder.setTextColor(R.id.item_choose_name, Color.parseColor("#6A6A6A"))
        }
    }
}
