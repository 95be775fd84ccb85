/*
 * Binds ItemStatisStudent entries into item_statis_class rows: a circular header image, the name,
 * and an attendance tag and reason chosen by attType.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.ItemStatisStudent
import com.solbero.jyb.util.GlideUtil

class StatisClassAdapter : BaseQuickAdapter<ItemStatisStudent, BaseViewHolder>(R.layout.item_statis_class) {

    override fun convert(holder: BaseViewHolder, item: ItemStatisStudent) {
        GlideUtil.getInstance()
            .loadCircleImage(context as Activity, item.header, holder.getView(R.id.student_head))

        holder.setText(R.id.student_name, item.name)

        // For "leave", both views are shown. An empty extraType means "事假" with the free-text
        // reason. Otherwise the tag is "病假" and extraType.codeInfoValue is the reason.
        if (item.attType == "leave") {
            holder.setVisible(R.id.student_thing, true)
            holder.setVisible(R.id.student_reason, true)
            if (EmptyUtils.isEmpty(item.extraType)) {
                holder.setText(R.id.student_reason, item.reason)
                holder.setText(R.id.student_thing, "事假")
            } else {
                holder.setText(R.id.student_thing, "病假")
                holder.setText(R.id.student_reason, item.extraType.codeInfoValue)
            }
        } else if (item.attType == "absence") {
            holder.setVisible(R.id.student_thing, true)
            holder.setText(R.id.student_thing, "缺勤")
            holder.setGone(R.id.student_reason, true)
        }else {
            // Any other attType, including null, removes the tag and writes "正常" into the reason
            // line. Each branch sets both views because holders are reused.
            holder.setGone(R.id.student_thing, true)
            holder.setVisible(R.id.student_reason, true)
            holder.setText(R.id.student_reason, "正常")
        }


    }
}
