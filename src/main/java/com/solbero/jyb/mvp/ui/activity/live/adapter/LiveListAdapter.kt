/*
 * Binds each LiveRoomItem to an item_live row, showing its cover, title, teacher and a time range,
 * plus an icon chosen from the room status and the current clock.
 */
package com.solbero.jyb.mvp.ui.activity.live.adapter

import android.app.Activity
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.LiveRoomItem
import com.solbero.jyb.util.GlideUtil

class LiveListAdapter :
    BaseQuickAdapter<LiveRoomItem, BaseViewHolder>(R.layout.item_live) {
    override fun convert(holder: BaseViewHolder, item: LiveRoomItem) {
        GlideUtil.getInstance()
            .loadImageCenterCrop(context as Activity?, item.coverImg, holder.getView<ImageView>(R.id.live_cover))

        holder.setText(R.id.live_title, item.name)
        holder.setText(R.id.live_teacher, "主讲老师："+item.createUserName)
        // liveTime is parsed as "yyyy-MM-dd HH:mm:ss"; liveDuration is taken as seconds, so ×1000
        // turns it into millis. For example, a 19:00 start with liveDuration 5400 adds 5,400,000
        // ms and shows an end of 20:30.
        val startTime = TimeUtils.string2Millis(item.liveTime,"yyyy-MM-dd HH:mm:ss")
        val startTimeStr = TimeUtils.millis2String(startTime,"MM月dd日 HH:mm")
        val endTime = TimeUtils.millis2String(startTime+(item.liveDuration)*1000,"HH:mm")

        holder.setText(R.id.live_time,"直播时间："+startTimeStr+" - "+endTime)
        // Status 4 always shows the ended icon. Any other status shows ended only once now is past
        // start plus duration; rooms that have not started yet also get the live icon.
        if(item.status == 4){
            holder.setImageResource(R.id.live_status,R.mipmap.ic_live_status_end)
        }else{
            if(TimeUtils.getNowTimeMills() > startTime+item.liveDuration*1000){
                holder.setImageResource(R.id.live_status,R.mipmap.ic_live_status_end)
            }else{
                holder.setImageResource(R.id.live_status,R.mipmap.ic_live_status_ing)
            }
        }


    }
}
