/*
 * Renders a series' episode list with a one-based number, name, duration and author, and colors
 * the title by isPlaying. The isFree flag together with ExtUtils.isVIP and each mediaPath decides
 * per row between the trial label and the lock icon: both are hidden for free series and VIP
 * users, otherwise a row with a mediaPath gets the label and one without gets the lock.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.SubBean
import com.solbero.jyb.wedget.aliPlayer.manager.TimeFormater

class VideoSubDetailAdapter : BaseQuickAdapter<SubBean, BaseViewHolder>(R.layout.item_sub_child) {
    var index = 0
    /**
     * Set this before binding; rows already on screen keep their old state until they are rebound.
     */
    var isFree = true
    override fun convert(helper: BaseViewHolder, item: SubBean) {
        // The label text is set on every bind; whether it shows is decided below.
        helper.setText(R.id.item_sub_child_st,"试看")

        helper.setText(R.id.item_sub_child_position,"${helper.adapterPosition + 1}")
        helper.setText(R.id.item_sub_child_title,item.name)

        // A free series shows neither marker to anyone.
        if (!isFree){
            if(!ExtUtils.isVIP()){
                if (EmptyUtils.isNotEmpty(item.mediaPath)){
                    helper.setVisible(R.id.item_sub_child_st,true)
                    helper.setGone(R.id.item_sub_child_lock,true)
                } else{
                    helper.setGone(R.id.item_sub_child_st,true)
                    helper.setVisible(R.id.item_sub_child_lock,true)

                }
            }else{
                helper.setGone(R.id.item_sub_child_st,true)
                helper.setGone(R.id.item_sub_child_lock,true)
            }
        }else{
            helper.setGone(R.id.item_sub_child_st,true)
            helper.setGone(R.id.item_sub_child_lock,true)
        }
        // length is in seconds, so 90 becomes 90000 ms before formatting.
        helper.setText(R.id.item_sub_child_time, TimeFormater.formatMs(item.length * 1000L))
        helper.setText(R.id.item_sub_child_author,item.author)
        // Both branches set a color so a recycled row does not keep the playing highlight.
        if (item.isPlaying){
            helper.setTextColor(R.id.item_sub_child_title, Color.parseColor("#FF9F01"))
        }else{
            helper.setTextColor(R.id.item_sub_child_title, Color.parseColor("#6B6B6B"))
        }

    }
}
