/*
 * Binds each LiveInfo row with its name, opening-hours text, a red or green status dot with a
 * label, and a cover image. An item counts as open only when nowWeekDay appears in openDays and
 * nowTime falls inside a morning or afternoon window. Each window is built by joining nowDate with
 * the item's HH:mm times and parsing the result. The five public fields are shared by every row
 * and read on each bind, so they must be updated and the list rebound before a new time, selection
 * or isYS mode shows.
 */
package com.solbero.jyb.mvp.ui.adapter.home

import android.app.Activity
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.LiveInfo
import com.solbero.jyb.util.GlideUtil

class BBLiveAdapter : BaseQuickAdapter<LiveInfo, BaseViewHolder>(R.layout.item_bb_live, null) {

    /**
     * Current time in milliseconds, compared with the window bounds that TimeUtils.string2Millis
     * returns.
     */
    var nowTime: Long = 0
    /**
     * Day-of-week number matched as text inside openDays; for example, 3 matches "1,3,5" as a
     * substring.
     */
    var nowWeekDay: Int = -1
    /**
     * Date prefix in yyyy-MM-dd form, joined with a space to each HH:mm time so that the pattern
     * yyyy-MM-dd HH:mm can parse it.
     */
    var nowDate: String = ""
    /**
     * Adapter position of the highlighted row, compared with holder.adapterPosition on every bind.
     */
    var indexPres: Int = -1
    /**
     * Chooses which field marks a device as connected: deviceSerial when true, flowProtocol when
     * false.
     */
    var isYS: Boolean = false

    override fun convert(holder: BaseViewHolder, item: LiveInfo) {
        // Both branches set every styled property, because a recycled holder keeps whatever the
        // previous item left on it.
        if (indexPres == holder.adapterPosition) {
            holder.setTextColor(R.id.item_bb_live_name, Color.WHITE)
            holder.setTextColor(R.id.item_live_time, Color.WHITE)
            holder.setVisible(R.id.item_bb_live_ic, true)
            holder.getView<CardView>(R.id.item_live_L)
                .setCardBackgroundColor(Color.parseColor("#5DC1F6"))
        } else {
            holder.setTextColor(R.id.item_bb_live_name, Color.parseColor("#1C1C1C"))
            holder.setTextColor(R.id.item_live_time, Color.parseColor("#8A8A8A"))
            holder.setGone(R.id.item_bb_live_ic, true)
            holder.getView<CardView>(R.id.item_live_L)
                .setCardBackgroundColor(Color.WHITE)
        }
        holder.setText(R.id.item_bb_live_name, item.deviceName)
        // Morning window strings, reused by both open checks below.
        val formatDateS = "$nowDate ${item.amOpenStartTime}"
        val formatDateE = "$nowDate ${item.amOpenEndTime}"
        val sB2 = StringBuilder("开放时间：")
        sB2.append("${item.openDayText}\n")
        // Both flags stay false unless today is an open day and the time is inside a window;
        // either flag being true turns the status green and loads the real cover.
        var isGreenAM = false
        var isGreenPM = false
        // day不属于开放日 -》 日期不对
        if (EmptyUtils.isNotEmpty(item.openDays) && item.openDays.contains(nowWeekDay.toString())) {
            // With an afternoon start, both windows are checked. Example: for AM 08:00-11:30 and
            // PM 14:00-17:00 with nowTime at 15:00, isGreenAM is false and isGreenPM is true, and
            // the combined check below then also sets isGreenAM.
            if (EmptyUtils.isNotEmpty(item.pmOpenStartTime)) {
                val formatDateS2 = "$nowDate ${item.pmOpenStartTime}"
                val formatDateE2 = "$nowDate ${item.pmOpenEndTime}"
                // The start is inclusive and the end exclusive, so at exactly 11:30 the morning
                // window counts as closed.
                isGreenAM =
                    nowTime >= TimeUtils.string2Millis("$nowDate ${item.amOpenStartTime}", "yyyy-MM-dd HH:mm") && nowTime < TimeUtils.string2Millis(
                        "$nowDate ${item.amOpenEndTime}", "yyyy-MM-dd HH:mm"
                    )
                isGreenPM =
                    nowTime >= TimeUtils.string2Millis("$nowDate ${item.pmOpenStartTime}", "yyyy-MM-dd HH:mm") && nowTime < TimeUtils.string2Millis(
                        "$nowDate ${item.pmOpenEndTime}", "yyyy-MM-dd HH:mm"
                    )
                // 上午 开放
                if ((nowTime > TimeUtils.string2Millis(formatDateS, "yyyy-MM-dd HH:mm") && nowTime < TimeUtils.string2Millis(
                        formatDateE, "yyyy-MM-dd HH:mm"
                    ))
                // 下午 开放
                    || (nowTime > TimeUtils.string2Millis(formatDateS2, "yyyy-MM-dd HH:mm") && nowTime < TimeUtils.string2Millis(
                        formatDateE2, "yyyy-MM-dd HH:mm"
                    ))
                ) {
                    isGreenAM = true
                }
            } else {
                // 开放时间
                if ((nowTime > TimeUtils.string2Millis(formatDateS, "yyyy-MM-dd HH:mm") && nowTime < TimeUtils.string2Millis(
                        formatDateE, "yyyy-MM-dd HH:mm"
                    ))
                ) {
                    isGreenAM = true
                }
            }
        }
        // The hours text has two labelled lines when an afternoon start exists and one bare range
        // when only a morning start exists; otherwise it holds just the open-day line with its
        // trailing newline.
        if (EmptyUtils.isNotEmpty(item.pmOpenStartTime)) {
            sB2.append("上午 ${item.amOpenStartTime}-${item.amOpenEndTime}\n")
            sB2.append("下午 ${item.pmOpenStartTime}-${item.pmOpenEndTime}")
        } else if (EmptyUtils.isNotEmpty(item.amOpenStartTime)) {
            sB2.append("${item.amOpenStartTime}-${item.amOpenEndTime}")
        }

        val view = holder.getView<TextView>(R.id.item_live_status)
        // An empty connection field gives a red dot whatever the time; otherwise the dot is green
        // only while a window is open.
        val drawable = if (isYS) {
            if (EmptyUtils.isEmpty(item.deviceSerial)) {
                context.resources.getDrawable(R.drawable.shape_circle_red)
            } else {
                if (isGreenAM || isGreenPM) {
                    context.resources.getDrawable(R.drawable.shape_circle_green)
                } else {
                    context.resources.getDrawable(R.drawable.shape_circle_red)
                }
            }
        } else {
            if (EmptyUtils.isEmpty(item.flowProtocol)) {
                context.resources.getDrawable(R.drawable.shape_circle_red)
            } else {

                if (isGreenAM || isGreenPM) {
                    context.resources.getDrawable(R.drawable.shape_circle_green)
                } else {
                    context.resources.getDrawable(R.drawable.shape_circle_red)
                }
            }
        }
        view.setCompoundDrawablesWithIntrinsicBounds(
            drawable, null, null, null
        );
        // The label follows the same decision as the dot: 未连接 when unconnected, otherwise 开放中 or
        // 未开放.
        holder.setText(
            R.id.item_live_status,
            if (isYS) {
                if (EmptyUtils.isEmpty(item.deviceSerial)) {
                    "未连接"
                } else {
                    if (isGreenAM || isGreenPM) {
                        "开放中"
                    } else {
                        "未开放"
                    }
                }
            } else {
                if (EmptyUtils.isEmpty(item.flowProtocol)) {
                    "未连接"
                } else {

                    if (isGreenAM || isGreenPM) {
                        "开放中"
                    } else {
                        "未开放"
                    }
                }
            }
        )
        holder.setText(R.id.item_live_time, sB2.toString())
        // Shows coverUrl only while open; closed rows load the same mipmap that serves as the
        // error image. The cast needs the adapter's context to be an Activity, or it throws
        // ClassCastException.
        GlideUtil.instance.loadImageSetErrImage(
            context as Activity,
            if (isGreenAM || isGreenPM) {
                item.coverUrl
            } else {
                R.mipmap.ic_bb_live_erro
            },
            R.mipmap.ic_bb_live_erro,
            holder.getView<ImageView>(R.id.item_live_cover)
        )
    }
}
