/*
 * Binds MainItemBean search results into item_search_result rows, and the layout depends on
 * hotspotDataType.describe. Audio and video albums show the content line, a one-line title and
 * readCounter beside a type icon. Every other type gets a two-line title and no content line.
 * Title, cover, content and columnName are then set for every row.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.util.GlideUtil
import java.math.RoundingMode
import java.text.DecimalFormat

class SearchResultAdapter : BaseQuickAdapter<MainItemBean, BaseViewHolder>(R.layout.item_search_result) {

    override fun convert(holder: BaseViewHolder, item: MainItemBean) {
        val title = holder.getView<TextView>(R.id.result_title)
        val num = holder.getView<TextView>(R.id.result_num)
        when (item.hotspotDataType?.describe) {
            "音频专辑" -> {
                holder.setVisible(R.id.result_content, true)
                title.maxLines = 1
                val drawable = context.resources.getDrawable(R.mipmap.ic_main_sub_audio)
                // setCompoundDrawables uses the drawable's bounds as they are, so they are first
                // set to its minimum size; with empty bounds no icon shows.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                num.setCompoundDrawables(drawable, null, null, null)
                // Counts above 10000 are shown in units of ten thousand with one decimal,
                // truncated by RoundingMode.DOWN. For example 12345 / 10000 = 1.2345 gives "1.2W",
                // and 19999 gives "1.9W". Exactly 10000 stays "10000".
                if (item.readCounter > 10000) {
                    val df = DecimalFormat("0.0")
                    df.roundingMode = RoundingMode.DOWN
                    num.text = df.format(item.readCounter.toDouble() / 10000) + "W"
                } else {
                    num.text = item.readCounter.toString()
                }

            }
            "视频专辑" -> {
                holder.setVisible(R.id.result_content, true)
                title.maxLines = 1
                val drawable = context.resources.getDrawable(R.mipmap.ic_main_sub_video)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                num.setCompoundDrawables(drawable, null, null, null)
                if (item.readCounter > 10000) {
                    val df = DecimalFormat("0.0")
                    df.roundingMode = RoundingMode.DOWN
                    num.text = df.format(item.readCounter.toDouble() / 10000) + "W"
                } else {
                    num.text = item.readCounter.toString()
                }
            }
            else -> {
                // Any other describe, including a null hotspotDataType, ends up here.
                title.maxLines = 2
                holder.setGone(R.id.result_content, true)
            }
        }

        holder.setText(R.id.result_title, item.title)
        // The cover uses coverUrl when it is not empty. Otherwise it uses the first of coverUrls,
        // which is null if that list is null or empty.
        GlideUtil.getInstance().loadImageCenterCrop(
            context as Activity,
            if (EmptyUtils.isNotEmpty(item.coverUrl)) {
                item.coverUrl
            } else {
                item.coverUrls?.firstOrNull()
            }, holder.getView(R.id.result_image)
        )
        holder.setText(R.id.result_content, item.content)
        holder.setText(R.id.result_author, item.columnName)
    }
}
