/*
 * Binds a comment row with the author's avatar loaded through Glide, the author's name, the
 * comment text, and its age shown relative to now.
 */
package com.solbero.jyb.mvp.ui.adapter.message

import android.app.Activity
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.Content
import com.solbero.jyb.util.GlideUtil

class CommentDetailAdapter : BaseQuickAdapter<Content, BaseViewHolder>(R.layout.item_comment_detail, null) {

    override fun convert(holder: BaseViewHolder, item: Content) {
        // The cast needs the adapter's context to be an Activity.
        GlideUtil.instance.loadImageCenterCrop(
            context as Activity, item.userPortait,
            holder.getView<ImageView>(R.id.item_comment_detail_head)
        )
        holder.setText(R.id.item_comment_detail_name, item.sysUserName)
        // createTime separates date and time with a T; replacing it yields the space form that
        // yyyy-MM-dd HH:mm:ss expects, so yyyy-MM-ddT10:05:00 becomes yyyy-MM-dd 10:05:00.
        holder.setText(
            R.id.item_comment_detail_time,
            TimeUtils.getFriendlyTimeSpanByNow(item.createTime.replace("T", " "), "yyyy-MM-dd HH:mm:ss")
        )
        holder.setText(R.id.item_comment_detail_content, item.comment)
    }
}
