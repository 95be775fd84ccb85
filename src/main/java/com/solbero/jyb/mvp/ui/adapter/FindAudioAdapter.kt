/*
 * Binds each audio album entry into a row with its cover, title, content, author and play count.
 * Tapping the row opens AudioSubActivity with the entry as the "audioSub" extra, then raises the
 * entry's count in memory and rebinds that row.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.mvp.ui.activity.AudioSubActivity
import com.solbero.jyb.util.GlideUtil
import java.math.RoundingMode
import java.text.DecimalFormat

class FindAudioAdapter : BaseQuickAdapter<MainItemBean, BaseViewHolder>(
    R.layout.item_find_audio_sub_child,
    null
) {
    override fun convert(holder: BaseViewHolder, item: MainItemBean) {
        GlideUtil.getInstance().loadImageCenterCrop(
            context as Activity,
            item.coverUrl,
            holder.getView(R.id.find_audio_child_image)
        )
        holder.setText(R.id.child_listen_num, item.readCounter.toString())
        // Counts above 10000 are shown in units of ten thousand, cut to one decimal and given a
        // "W" suffix. For example, 12345 becomes 1.2345 and shows as "1.2W", and 19999 shows as
        // "1.9W" because of rounding down. Exactly 10000 stays "10000".
        if (item.readCounter > 10000L) {
            val df = DecimalFormat("0.0")
            df.roundingMode = RoundingMode.DOWN
            holder.setText(
                R.id.child_listen_num,
                df.format(item.readCounter.toDouble() / 10000) + "W"
            )
        } else
            holder.setText(R.id.child_listen_num, item.readCounter.toString())
        holder.setText(R.id.child_audio_sub_title, item.title)
        holder.setText(R.id.child_audio_sub_content, item.content)
        holder.setText(R.id.child_audio_sub_author, item.columnName)
        // The position is read when the tap happens, not at bind time, so notifyItemChanged
        // rebinds the row where the entry sits then, and convert shows the new count.
        holder.itemView.setOnClickListener {
            // 跳转到音频播放详情
            val intent = Intent(context, AudioSubActivity::class.java)
            intent.putExtra("audioSub", item)
            context.startActivity(intent)
            // 阅读数+1
            item.readCounter++
            notifyItemChanged(holder.adapterPosition)
        }
    }
}
