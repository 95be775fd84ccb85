/*
 * Binds attendance rows to one of two layouts chosen by the item's type. Type 1 rows are a status
 * banner: an icon, a message and an optional action button, all driven by `leaveStatus`. Type 2
 * rows are timeline entries: a clock-in row with a large or small photo, or a morning or afternoon
 * leave row. Photo rows also call `setOtherInfo`, which fills the temperature, weight and height
 * panel. The last row gets a bottom margin and no divider.
 */
package com.solbero.jyb.view.activity.main.adapter

import android.graphics.Color
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.SizeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.AttendanceInfo
import com.solbero.jyb.util.GlideUtils
import com.solbero.jyb.util.ViewUtils

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Type 1 rows inflate `item_att_1` and type 2 rows inflate `item_att_2`; `convert` branches on
 * `item.type` with the same two values.
 */
class AttendanceAdapter: BaseMultiItemQuickAdapter<AttendanceInfo, BaseViewHolder>(){
    init {
        addItemType(1, R.layout.item_att_1)
        addItemType(2, R.layout.item_att_2)
    }


    override fun convert(holder: BaseViewHolder, item: AttendanceInfo) {
        when(item.type){
            1 -> {
                //识别状态显示
                holder.setImageResource(R.id.item_att1_ic,if (item.leaveStatus==1||item.leaveStatus==2||item.leaveStatus==3){
                    R.mipmap.ic_leave_round
                }else if (item.leaveStatus == 4){
                    R.mipmap.ic_card_round
                }else{
                    R.mipmap.ic_face_round
                })
                // Statuses 1, 2 and 3 give morning, afternoon and full-day leave text, and 4 says
                // no attendance card is bound. Any other value shows the "face not entered"
                // message.
                holder.setText(R.id.item_att1_content,when(item.leaveStatus){
                    1-> "上午请假"
                    2-> "下午请假"
                    3-> "全天请假"
                    4-> "您尚未绑定考勤卡"
                    else -> {"您尚未录入考勤人脸"}
                })
                holder.setText(R.id.item_att1_button,when(item.leaveStatus){
                    4-> "去绑定"
                    5-> "去录入"
                    else -> {""}
                })
                holder.setVisible(R.id.item_att1_button,(item.leaveStatus==4||item.leaveStatus==5 ))
            }
            2 -> {
                // -1 shows the large photo and 0 the small one; 1, 2, 6 and 7 are leave rows. Any
                // other status sets none of these views, and only the divider and margin logic
                // below runs.
                when(item.leaveStatus){
                -1 -> {
                    holder.setGone(R.id.clock_in_status, true)
                    holder.setVisible(R.id.image_view, true)
                    holder.setVisible(R.id.att2_image_scene, true)
                    holder.setGone(R.id.att2_image_small, true)
                    holder.setVisible(R.id.att2_image_big,true)
                    // Takes characters 11 to 15 of the timestamp, so "yyyy-MM-dd HH:mm:ss" yields
                    // "HH:mm".
                    holder.setText(R.id.item_att2_time,"打卡 ${item.attendanceTime?.substring(11, 16)}")
                    // The first image goes in the main photo view. The last image goes in the
                    // scene view only when there are at least two; with exactly one, the scene
                    // view is hidden.
                    if (EmptyUtils.isNotEmpty(item.images)){
                        holder.setVisible(R.id.att2_image_big,true)
                        val imageView=holder.getView<ImageView>(R.id.att2_image_big)
                        GlideUtils.loadImageCenterCrop(imageView,item.images?.first())
                        if (item.images!!.size>1){
                            holder.setVisible(R.id.att2_image_scene,true)
                            val imageScene=holder.getView<ImageView>(R.id.att2_image_scene)
                            GlideUtils.loadImageCenterCrop(imageScene,item.images!!.last())
                        }else{
                            holder.setGone(R.id.att2_image_scene,true)
                        }
                    }else{
                        holder.setGone(R.id.att2_image_big,true)
                        holder.setGone(R.id.att2_image_scene,true)
                    }
                    setOtherInfo(item, holder)
                }
                0 -> {
                    holder.setGone(R.id.clock_in_status, true)
                    holder.setVisible(R.id.image_view, true)
                    holder.setVisible(R.id.att2_image_small,true)
                    holder.setGone(R.id.att2_image_big,true)
                    holder.setText(R.id.item_att2_time,"打卡 ${item.attendanceTime?.substring(11, 16)}")
                    if (EmptyUtils.isNotEmpty(item.images)){
                        holder.setVisible(R.id.att2_image_small,true)
                        val imageView=holder.getView<ImageView>(R.id.att2_image_small)
                        GlideUtils.loadImageCenterCrop(imageView,item.images?.first())
                        if (item.images!!.size>1){
                            holder.setVisible(R.id.att2_image_scene,true)
                            val imageScene=holder.getView<ImageView>(R.id.att2_image_scene)
                            GlideUtils.loadImageCenterCrop(imageScene,item.images!!.last())
                        }else{
                            holder.setGone(R.id.att2_image_scene,true)
                        }
                    }else{
                        holder.setGone(R.id.att2_image_small,true)
                        holder.setGone(R.id.att2_image_scene,true)
                    }
                    setOtherInfo(item, holder)

                  }
                  // These rows show text in place of photos and a timestamp, and they hide the
                  // extra-info panel because `setOtherInfo` is not called for them.
                  1, 2, 6, 7 -> {
                    // 1 and 6 label the row as morning; 2 and 7 label it as afternoon.
                    holder.setText(R.id.item_att2_time,(if(item.leaveStatus==1||item.leaveStatus==6) "上午" else "下午"))
                    holder.setText(R.id.clock_in_status,item.tagContent)
                    holder.setVisible(R.id.clock_in_status, true)
                    holder.setGone(R.id.image_view, true)
                    holder.setGone(R.id.att2_image_scene,true)
                    holder.setGone(R.id.other_view, true)

                }
                }
                // The margin is reset to 0 in the else branch because a reused holder may still
                // carry the 40dp margin from an earlier last row.
                if (holder.adapterPosition==data.size-1){
                    holder.setGone(R.id.att2_line,true)
                    ViewUtils.setMargins(holder.itemView, 0, 0, 0, SizeUtils.dp2px(40f))
                }else{
                    holder.setVisible(R.id.att2_line,true)
                    ViewUtils.setMargins(holder.itemView, 0, 0, 0, 0)
                }
            }
        }
    }

    /**
     * Shows the panel when at least one of the three measurements is present; each sub-view (`v1`,
     * `v2`, `v3`) is then shown or hidden on its own.
     */
    private fun setOtherInfo(item: AttendanceInfo, holder: BaseViewHolder) {
        if (EmptyUtils.isNotEmpty(item.temperature) || EmptyUtils.isNotEmpty(item.bodyWeight) || EmptyUtils.isNotEmpty(item.bodyHeight)) {
            holder.setVisible(R.id.other_view, true)
            if (EmptyUtils.isNotEmpty(item.temperature)) {
                holder.setVisible(R.id.v1, true)
                // Readings below 36.3 count as low and above 37 as high. Both bounds are inclusive
                // in the normal range, so 36.3 and 37.0 read as normal.
                when {
                    item.temperature!! < 36.3 -> {
                        holder.setText(R.id.temperatures_status, "偏低")
                        holder.setTextColor(R.id.temperatures_status, Color.parseColor("#23AEF8"))
                    }
                    item.temperature!! > 37 -> {
                        holder.setText(R.id.temperatures_status, "偏高")
                        holder.setTextColor(R.id.temperatures_status, Color.parseColor("#F2647E"))
                    }
                    else -> {
                        holder.setText(R.id.temperatures_status, "正常")
                        holder.setTextColor(R.id.temperatures_status, Color.parseColor("#37BC9C"))
                    }
                }
            } else {
                holder.setGone(R.id.v1, true)
            }
            if (EmptyUtils.isNotEmpty(item.bodyWeight)) {
                holder.setVisible(R.id.v2, true)
                val decimalFormat1 = DecimalFormat("0.0")
                decimalFormat1.roundingMode = RoundingMode.DOWN
                // Divides the weight by 1000, then truncates to one decimal because the rounding
                // mode is DOWN. A quotient of 25.68 prints as "25.6", not "25.7".
                holder.setText(R.id.weight_status, decimalFormat1.format(item.bodyWeight!! / 1000))
            } else {
                holder.setGone(R.id.v2, true)
            }
            if (EmptyUtils.isNotEmpty(item.bodyHeight)) {
                holder.setVisible(R.id.v3, true)
                val decimalFormat1 = DecimalFormat("0.0")
                decimalFormat1.roundingMode = RoundingMode.DOWN
                // Divides the height by 10 and truncates the same way, so a quotient of 112.39
                // prints as "112.3".
                holder.setText(R.id.height_status, decimalFormat1.format(item.bodyHeight!! / 10))
            }else{
                holder.setGone(R.id.v3, true)
            }
        }else{
            holder.setGone(R.id.other_view, true)
        }
    }
}
