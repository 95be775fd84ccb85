/*
 * Fills item_statis_all rows from StatisBean: class name, classTotal, thingNum plus sickNum as the
 * absent count, clockInNum, and the clock-in share as a whole percentage.
 */
package com.solbero.jyb.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.StatisBean

class StatisAllAdapter : BaseQuickAdapter<StatisBean, BaseViewHolder>(R.layout.item_statis_all) {

    override fun convert(holder: BaseViewHolder, item: StatisBean) {
        holder.setText(R.id.class_name, item.className)
        holder.setText(R.id.all_num, item.classTotal.toString())
        holder.setText(R.id.no_num, (item.thingNum + item.sickNum).toString())
        holder.setText(R.id.com_num, item.clockInNum.toString())

        // A zero classTotal shows "0%" without dividing.
        if (item.classTotal == 0) {
            holder.setText(R.id.item_scale, "0%")
        } else {
            // For example, 7 of 30 gives 23.33, so toInt gives 23 and the row shows 24%. 15 of 30
            // gives exactly 50.0, which stays 50%.
            val num: Double = item.clockInNum.toDouble() * 100 / item.classTotal
            if (num == 0.0) {
                holder.setText(R.id.item_scale, "0%")
            } else {
                // round the percentage up to the next whole number
                val whole: Int = num.toInt()
                if (whole < num) {
                    holder.setText(R.id.item_scale, "${(whole + 1)}%")
                } else {
                    holder.setText(R.id.item_scale, "${whole}%")
                }
            }

        }


    }


}
