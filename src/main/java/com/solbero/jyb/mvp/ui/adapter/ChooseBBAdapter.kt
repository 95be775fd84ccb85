/*
 * Binds a list of Student records to rows showing name, school and class, and a circular head
 * image that falls back to a default icon. A row is drawn as chosen only when the shared
 * Constans.CHOOSEBB has the same studentId and the current user's identity equals
 * UserIdentity.PATRIARCH. Every other row gets the plain style, so each bind resets whatever style
 * a recycled view carried.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.util.GlideUtil

/**
 * 宝宝列表
 */
class ChooseBBAdapter(val mContext: Context) :
    BaseQuickAdapter<Student, BaseViewHolder>(R.layout.item_choose_bb) {
    override fun convert(holder: BaseViewHolder, item: Student) {
        holder.setText(R.id.item_name, item.name)
        // The school line joins the two names with " - ", e.g. schoolName "A" and clazzName "B"
        // give "A - B".
        holder.setText(R.id.bb_school_info, item.schoolName + " - " + item.clazzName)
        GlideUtil.getInstance().loadCircleImageSetErroImage(
            mContext as Activity?,
            item.headerImg,
            R.mipmap.ic_bb,
            holder.getView<ImageView>(R.id.item_choose_head)
        )

        if (Constans.CHOOSEBB != null && Constans.CHOOSEBB!!.studentId == item.studentId && ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) {
            // Replaces the shared selection with this row's object, so later readers of
            // Constans.CHOOSEBB see this list's data for the same studentId rather than the
            // earlier instance.
            Constans.CHOOSEBB = item
            holder.itemView.setBackgroundResource(R.drawable.shape_choose_school_press)
            holder.setBackgroundResource(R.id.choose_bb_info, R.drawable.shape_login_out)
            holder.setTextColor(
                R.id.choose_bb_info,
                ContextCompat.getColor(context, R.color.common_act_title_bg)
            )
            holder.setTextColor(
                R.id.bb_school_info,
                ContextCompat.getColor(context, R.color.common_act_title_bg)
            )
            holder.setTextColor(
                R.id.item_name,
                ContextCompat.getColor(context, R.color.common_act_title_bg)
            )
        } else {
            // Both branches set the same five views, which matters because RecyclerView reuses
            // holders; leaving any one out here would let a highlighted style leak onto an
            // unselected row.
            holder.itemView.setBackgroundResource(R.drawable.shape_f5_100)
            holder.setBackgroundResource(R.id.choose_bb_info, R.drawable.shape_e5_100)
            holder.setTextColor(
                R.id.choose_bb_info,
                ContextCompat.getColor(context, R.color.color_1c)
            )
            holder.setTextColor(
                R.id.bb_school_info,
                ContextCompat.getColor(context, R.color.common_6A)
            )
            holder.setTextColor(R.id.item_name, ContextCompat.getColor(context, R.color.common_6A))
        }
    }

}
