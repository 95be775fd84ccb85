/*
 * Binds each ItemNotice into an item_notice row, and pageType picks one of two variants of that
 * row. Rows are spaced by position and given their title. Then pageType 0 hides the status icon
 * and confirm button and shows the delete control and read-count strip. Any other value hides
 * those views and shows the first image and a read or unread icon. Content, date and author are
 * set last in both cases. pageType is read on every bind, so set it before data is shown or
 * refresh the list after changing it.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.SizeUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.ItemNotice
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.util.ViewUtils

class NoticeAdapter : BaseQuickAdapter<ItemNotice, BaseViewHolder>(R.layout.item_notice) {

    var pageType: Int = 0 //0 老师 1 家长

    override fun convert(holder: BaseViewHolder, item: ItemNotice) {

        // The first row gets a 16dp top margin and every later row 10dp. The margin is set on
        // every bind because holders are reused for other positions.
        if (holder.adapterPosition == 0) {
            ViewUtils.setMargins(holder.itemView, 0, SizeUtils.dp2px(16f), 0, 0)
        } else {
            ViewUtils.setMargins(holder.itemView, 0, SizeUtils.dp2px(10f), 0, 0)
        }

        holder.setText(R.id.notice_describer, item.title)

        // Each branch sets visibility explicitly, so a reused holder does not keep views from the
        // other page type.
        if (pageType == 0) {
            holder.setGone(R.id.price_title, true)
            holder.setGone(R.id.notice_status, true)
            holder.setVisible(R.id.item_del, true)
            holder.setGone(R.id.notice_btn_sure, true)
            holder.setVisible(R.id.teacher_show_L, true)

            // With estReceiver 0, read_num shows the reader count in red on a white row. Otherwise
            // the text turns yellow: the count on a white row until countReader reaches
            // estReceiver, then "全员已读" on the highlight, e.g. 30 of 30.
            if (item.estReceiver == 0) {
                holder.setBackgroundColor(R.id.item_R, context.resources.getColor(R.color.common_white))
                holder.setText(R.id.read_num, item.countReader.toString() + "人已读")
                holder.setTextColor(R.id.read_num, context.resources.getColor(R.color.common_red))
            } else {
                holder.setTextColor(R.id.read_num, context.resources.getColor(R.color.common_yellow))
                if (item.countReader >= item.estReceiver) {
                    holder.setBackgroundColor(R.id.item_R, Color.parseColor("#FFF7EB"))
                    holder.setText(R.id.read_num, "全员已读")
                } else {
                    holder.setBackgroundColor(R.id.item_R, context.resources.getColor(R.color.common_white))
                    holder.setText(R.id.read_num, item.countReader.toString() + "人已读")
                }
            }

        } else {
            holder.setGone(R.id.price_title, true)
            holder.setGone(R.id.item_del, true)
            holder.setGone(R.id.teacher_show_L, true)
            // Without images the image view is removed from layout. Otherwise only the first entry
            // of images is loaded, center-cropped. The adapter's context must be an Activity or
            // the cast throws.
            if (EmptyUtils.isEmpty(item.images)) {
                holder.setGone(R.id.notice_image, true)
            } else {
                holder.setVisible(R.id.notice_image, true)
                GlideUtil.getInstance().loadImageCenterCrop(
                    context as Activity, item.images?.firstOrNull(),
                    holder.getView(R.id.notice_image)
                )
            }
            // Only a readStatus whose describe equals "未读" gets the unread icon. A null readStatus
            // or any other text shows the read icon.
            if (item.readStatus?.describe=="未读") {
                holder.setImageResource(R.id.notice_status, R.mipmap.ic_notice_no_read)
            } else {
                holder.setImageResource(R.id.notice_status, R.mipmap.ic_notice_read)
            }
        }

        holder.setText(R.id.notice_content, item.content)
        // createTime is parsed with the pattern yyyy-MM-dd HH:mm:ss and formatted again as
        // yyyy-MM-dd, so only the date part is shown.
        holder.setText(
            R.id.notice_time, TimeUtils.millis2String(
                TimeUtils.string2Millis(
                    item.createTime,
                    "yyyy-MM-dd HH:mm:ss"
                ), "yyyy-MM-dd"
            )
        )
        // The author line is the fixed prefix "来自：" followed by username.
        holder.setText(
            R.id.notice_author, "来自：" +
                    item.username
        )
    }
}
