/*
 * Renders one LiveInfo as a card with its device name, an opening-hours text, a status dot with a
 * label, and a cover image. The card is highlighted when its position equals cPres. The time, date
 * and weekday fields, which BBLiveAdapter copies in, decide whether the device is open right now.
 * That single isOpen flag drives the status label, the dot color, and whether the real cover is
 * loaded. isYS chooses which field marks the device as connected.
 */
package com.solbero.jyb.view.activity.bbVideo.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.LiveInfo
import com.solbero.jyb.util.GlideUtils

class ItemBBLiveChildAdapter :
    BaseQuickAdapter<LiveInfo, BaseViewHolder>(R.layout.item_bb_live) {

    /**
     * When true, connection is judged by deviceSerial; when false, by flowProtocol.
     */
    var isYS = false
    var nowDate = ""
    var nowWeekDay = -1
    /**
     * Highlighted child position; the default of -1 highlights none.
     */
    var cPres = -1
    var nowTime = 0L
    override fun convert(holder: BaseViewHolder, item: LiveInfo) {
        // Both branches set all three colors, so a recycled card never keeps the styling of the
        // other state.
        if (cPres == holder.adapterPosition) {
            holder.setTextColor(R.id.item_bb_live_name, Color.parseColor("#FFFFFF"))
            holder.setTextColor(R.id.item_live_time, Color.parseColor("#FFFFFF"))
            holder.getView<CardView>(R.id.item_root)
                .setCardBackgroundColor(Color.parseColor("#5DC1F6"))
        } else {
            holder.setTextColor(R.id.item_bb_live_name, Color.parseColor("#1C1C1C"))
            holder.setTextColor(R.id.item_live_time, Color.parseColor("#8A8A8A"))
            holder.getView<CardView>(R.id.item_root).setCardBackgroundColor(Color.parseColor("#FFFFFF"))
        }
        holder.setText(R.id.item_bb_live_name, item.deviceName)
        val amStartTime = nowDate + " " + item.amOpenStartTime
        val amEndTime = nowDate + " " + item.amOpenEndTime
        // The text starts with the "开放时间：" label, then openDayText on its own line, then the
        // hours.
        val btnBuilder = StringBuilder().apply { append("开放时间：") }
        var isOpen = false
        btnBuilder.apply {
            append(item.openDayText + "\n")
            // A device counts as open only if today's weekday number, as text, is in openDays;
            // otherwise isOpen stays false whatever the hours are.
            if(EmptyUtils.isNotEmpty(item.openDays) && item.openDays.contains(nowWeekDay.toString())){
                if (EmptyUtils.isNotEmpty(item.pmOpenStartTime)) {
                    val pmStartTime = nowDate + " " + item.pmOpenStartTime
                    val pmEndTime = nowDate + " " + item.pmOpenEndTime
                    // With a pm window, starts and ends are exclusive. With am
                    // 08:00-11:30, neither 08:00 nor 11:30 counts as open.
                    if ((nowTime > TimeUtils.string2Millis(
                            amStartTime,
                            "yyyy-MM-dd HH:mm"
                        ) && nowTime < TimeUtils.string2Millis(amEndTime, "yyyy-MM-dd HH:mm"))
                        || (nowTime > TimeUtils.string2Millis(
                            pmStartTime,
                            "yyyy-MM-dd HH:mm"
                        ) && nowTime < TimeUtils.string2Millis(pmEndTime, "yyyy-MM-dd HH:mm"))
                    ) {
                        isOpen = true
                    }
                }else{
                    // Morning window only, with the same exclusive bounds as the two-window case.
                    if (nowTime > TimeUtils.string2Millis(
                            amStartTime,
                            "yyyy-MM-dd HH:mm"
                        ) && nowTime < TimeUtils.string2Millis(amEndTime, "yyyy-MM-dd HH:mm")
                    ) {
                        isOpen = true
                    }
                }
            }

            // Each time is cut to its first five characters, so "08:00:00" becomes "08:00"; a time
            // shorter than five characters would make substring throw. With a pm start, both
            // windows appear on two labelled lines. With only an am start, a single range appears.
            // With neither, only the open-days line follows the label.
            if (EmptyUtils.isNotEmpty(item.pmOpenStartTime)) {
                append("上午 " + item.amOpenStartTime?.substring(0, 5) + '-' + item.amOpenEndTime?.substring(0,5) +"\n")
                append("下午 "+ item.pmOpenStartTime?.substring(0, 5) + '-' + item.pmOpenEndTime?.substring(0,5))
            }else if(EmptyUtils.isNotEmpty(item.amOpenStartTime)){
                append(item.amOpenStartTime?.substring(0, 5) + '-' + item.amOpenEndTime?.substring(0,5))
            }
        }
        // An empty connection field gives a red dot and "未连接" whatever the hours are. Otherwise
        // the dot is green with "开放中" when isOpen, and red with "未开放" when not.
        val statusText = holder.getView<TextView>(R.id.item_live_status)
        if (isYS) {
            if (EmptyUtils.isEmpty(item.deviceSerial)) {
                statusText.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.shape_circle_red
                    ),
                    null,
                    null,
                    null
                )
                holder.setText(R.id.item_live_status, "未连接")
            } else {
                if(isOpen){
                    statusText.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.shape_circle_green
                        ),
                        null,
                        null,
                        null
                    )
                }else{
                    statusText.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.shape_circle_red
                        ),
                        null,
                        null,
                        null
                    )
                }
                holder.setText(R.id.item_live_status, if(isOpen) "开放中" else "未开放")
            }
        } else {
            // Devices outside YS mode count as connected when flowProtocol is non-empty.
            if (EmptyUtils.isEmpty(item.flowProtocol)) {
                statusText.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.shape_circle_red
                    ),
                    null,
                    null,
                    null
                )
                holder.setText(R.id.item_live_status, "未连接")
            } else {
                if(isOpen){
                    statusText.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.shape_circle_green
                        ),
                        null,
                        null,
                        null
                    )
                }else{
                    statusText.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.shape_circle_red
                        ),
                        null,
                        null,
                        null
                    )
                }
                holder.setText(R.id.item_live_status, if(isOpen) "开放中" else "未开放")
            }
        }

        holder.setText(R.id.item_live_time, btnBuilder.toString())
        // A closed device shows ic_bb_live_erro in place of its cover; the same drawable is also
        // passed as the error image.
        GlideUtils.loadImageSetErrImage(
            holder.getView<ImageView>(R.id.item_live_cover),
            if (isOpen) item.coverUrl else R.mipmap.ic_bb_live_erro,
            R.mipmap.ic_bb_live_erro
        )
    }
}
