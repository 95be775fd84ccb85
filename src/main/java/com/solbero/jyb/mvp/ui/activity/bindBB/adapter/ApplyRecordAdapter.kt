/*
 * Binds each InviteResult row to the item_apply_record layout, filling in the avatar, two lines
 * naming the child and class, an age worked out from the birthday, a status label whose text and
 * colour come from enableStatus and status, and the application time.
 */
package com.solbero.jyb.mvp.ui.activity.bindBB.adapter

import android.app.Activity
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.InviteResult
import com.solbero.jyb.util.GlideUtil

class ApplyRecordAdapter : BaseQuickAdapter<InviteResult, BaseViewHolder>(R.layout.item_apply_record) {
    override fun convert(holder: BaseViewHolder, item: InviteResult) {
        GlideUtil.getInstance().loadImageCenterCrop(context as Activity?, item.headPortait, holder.getView(R.id.record_image))
        holder.setText(R.id.record_title, "${item.studentName}宝宝申请进入${item.clazzName}")
        // Keeps the first ten characters of birthday, the yyyy-MM-dd part, for
        // TimeUtils.getAgeByBirth. For example, "2019-05-03 08:00:00" becomes "2019-05-03".
        val birthTime = item.birthday.substring(0, 10)
        val age = TimeUtils.getAgeByBirth(birthTime)
        holder.setText(R.id.record_content, "${item.studentName}宝宝${age}，申请进入${item.clazzName}")
        // The label depends on status only when enableStatus is 1: 1 is approved, 2 is rejected
        // and any other value is under review. Any other enableStatus shows revoked, whatever the
        // status is.
        if (item.enableStatus == 1) {
            holder.setText(R.id.record_status, when (item.status) {
                1 -> "已通过"
                2 -> "已拒绝"
                else -> "审核中"
            })
            holder.setTextColor(R.id.record_status, when (item.status) {
                1 -> Color.parseColor("#84C77C")
                2 -> Color.parseColor("#FF8A8A")
                else -> Color.parseColor("#5DC1F6")
            })
        } else {
            holder.setText(R.id.record_status, "已撤销")
            holder.setTextColor(R.id.record_status, Color.parseColor("#FF8A8A"))
        }
        // createTime is parsed with the pattern yyyy-MM-dd HH:mm:ss and printed again in Chinese
        // year/month/day form with hours and minutes. Seconds are dropped.
        holder.setText(R.id.record_time, "申请时间：${TimeUtils.millis2String(TimeUtils.string2Millis(item.createTime, "yyyy-MM-dd HH:mm:ss"), "yyyy年MM月dd日 HH:mm")}")
    }
}
