/*
 * Binds each MainItemBean into an audio card: a center-cropped cover, a compacted read count with
 * an audio icon on its left, the title, column name and content. The date view is always hidden.
 * The context must be an Activity for the cover load.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.util.GlideUtil
import java.math.RoundingMode
import java.text.DecimalFormat

class AudioSubListAdapter : BaseQuickAdapter<MainItemBean, BaseViewHolder>(R.layout.item_audio_sub_list_child) {
    override fun convert(holder: BaseViewHolder, item: MainItemBean) {
        holder.setGone(R.id.audio_child_date, true)
        GlideUtil.getInstance().loadImageCenterCrop(context as Activity, item.coverUrl, holder.getView<ImageView>(R.id.audio_child_image))
        // Counts above 10000 are shown in units of 10000 with one decimal, truncated rather than
        // rounded. For example, 123456 gives 12.3456, which shows as "12.3W". Exactly 10000 stays
        // "10000".
        if (item.readCounter > 10000) {
            val df = DecimalFormat("0.0")
            df.roundingMode = RoundingMode.DOWN
            holder.setText(R.id.audio_child_num, df.format(item.readCounter.toDouble() / 10000) + "W")
        } else {
            holder.setText(R.id.audio_child_num, item.readCounter.toString())
        }
        val drawable = context.resources.getDrawable(R.mipmap.ic_main_sub_audio)
        // setCompoundDrawables draws nothing unless bounds are set, so the bounds come from the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        holder.getView<TextView>(R.id.audio_child_num).setCompoundDrawables(drawable, null, null, null)
        holder.setText(R.id.audio_child_title, item.title)
        holder.setText(R.id.audio_child_author, item.columnName)
        holder.setText(R.id.audio_child_content, item.content)
    }
}
