/*
 * Binds each VideoItem as a group row that shows its scene name and a nested list of its LiveInfo
 * entries. Each bind builds a new ItemBBLiveChildAdapter and copies the shared time, date, weekday
 * and isYS fields into it, so changes to those fields show only after the rows rebind. Taps on a
 * child are passed to itemWatchClickListener as a pair of group and child positions.
 */
package com.solbero.jyb.view.activity.bbVideo.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.LiveInfo
import com.solbero.jyb.model.bean.VideoItem

class BBLiveAdapter : BaseQuickAdapter<VideoItem, BaseViewHolder>(R.layout.item_new_live) {

    /**
     * Current time in milliseconds, compared against the opening windows in checkIsOpen and in the
     * child adapter.
     */
    var nowTime = 0L
    /**
     * Position of the group row that holds the selected child; cPres is that child's position
     * within the group.
     */
    var gPres = 0
    var cPres = 0
    /**
     * Day number checked as text against LiveInfo.openDays; for example, 3 is looked up as "3".
     */
    var nowWeekDay = -1
    var nowDate = ""
    var itemWatchClickListener: ItemWatchClickListener? = null

    var isYS = false

    override fun convert(holder:BaseViewHolder, item: VideoItem) {
        holder.setText(R.id.item_scene_name,item.scene)
        val childAdapter = ItemBBLiveChildAdapter()
        childAdapter.apply {
            this.nowTime = this@BBLiveAdapter.nowTime
            this.nowDate = this@BBLiveAdapter.nowDate
            this.nowWeekDay = this@BBLiveAdapter.nowWeekDay
            this.isYS = this@BBLiveAdapter.isYS
        }
        // Only the row at gPres passes cPres on; every other row gets -1, so none of its children
        // is highlighted. For example, gPres 2 and cPres 1 highlight child 1 of group 2 only.
        if (gPres == holder.adapterPosition) {
            childAdapter.apply {
                    cPres = this@BBLiveAdapter.cPres
            }
        }else{
            childAdapter.apply {
                cPres = -1
            }
        }
        val rv = holder.getView<RecyclerView>(R.id.item_scene_recycler)
        // A layout manager and a child adapter are created on every bind, so a recycled row never
        // keeps the previous item's list.
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = childAdapter
        if (EmptyUtils.isEmpty(item.liveInfos)) {
            childAdapter.setList(mutableListOf<LiveInfo>())
            holder.setVisible(R.id.no_scene, true)
            holder.setGone(R.id.item_scene_recycler, true)
        } else {
            childAdapter.setList(item.liveInfos)
            holder.setGone(R.id.no_scene, true)
            holder.setVisible(R.id.item_scene_recycler, true)
        }
        childAdapter.setOnItemClickListener { adapter, view, position ->
            if(holder.adapterPosition != -1){
                if (itemWatchClickListener != null){
                    itemWatchClickListener?.itemClick(holder.adapterPosition,position)
                }
            }
        }
    }

    /**
     * Returns true when nowWeekDay is in openDays and nowTime lies strictly inside the morning
     * window or, if pmOpenStartTime is set, the afternoon window. The child adapter runs the same
     * test inline to compute isOpen.
     */
    fun checkIsOpen(item:LiveInfo?):Boolean{
        if(item == null){
            return false
        }
        var re = false
        var amStartTime = nowDate + " " + item.amOpenStartTime
        var amEndTime = nowDate + " " + item.amOpenEndTime
        if(EmptyUtils.isNotEmpty(item.openDays) && item.openDays.contains(nowWeekDay.toString())){
            if (EmptyUtils.isNotEmpty(item.pmOpenStartTime)){
                var pmStartTime = nowDate + " " + item.pmOpenStartTime
                var pmEndTime = nowDate + " " + item.pmOpenEndTime
                if ((nowTime>TimeUtils.string2Millis(amStartTime,"yyyy-MM-dd HH:mm") && nowTime<TimeUtils.string2Millis(amEndTime,"yyyy-MM-dd HH:mm")) || (nowTime>TimeUtils.string2Millis(pmStartTime,"yyyy-MM-dd HH:mm") && nowTime<TimeUtils.string2Millis(pmEndTime,"yyyy-MM-dd HH:mm"))){
                    re = true
                }
            }else{
                if(nowTime>TimeUtils.string2Millis(amStartTime,"yyyy-MM-dd HH:mm") && nowTime<TimeUtils.string2Millis(amEndTime,"yyyy-MM-dd HH:mm")){
                    re = true
                }
            }
        }
        return re
    }


    interface ItemWatchClickListener {
        fun itemClick(gPosition:Int,cPosition:Int)
    }

}
