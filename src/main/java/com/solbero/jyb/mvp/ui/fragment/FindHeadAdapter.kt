/*
 * Binds each find-page menu item to a tile with its title, an icon and an optional hot tag. A
 * non-zero ic shows a local drawable with a -5 top margin on the title; otherwise the logo is
 * loaded as a circular image with a 4dp margin.
 */
package com.solbero.jyb.mvp.ui.fragment

import android.app.Activity
import android.widget.ImageView
import com.example.codeutils.utils.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.FindMenuItem
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.util.ViewUtils

class FindHeadAdapter : BaseQuickAdapter<FindMenuItem, BaseViewHolder>(R.layout.item_find_head) {
    var page = 0
    override fun convert(holder: BaseViewHolder, item: FindMenuItem) {
        holder.setText(R.id.find_head_item_down_title, item.name)
        // Both branches set the margin because holders are reused, and a tile would otherwise keep
        // the previous item's offset.
        if (item.ic != 0) {
            holder.getView<ImageView>(R.id.find_head_item_image).setImageResource(item.ic)
            ViewUtils.setMargins(holder.getView(R.id.find_head_item_down_title), 0,-5,0,0);
        } else {
            // Back to the layout's 4dp top margin, in case this holder last showed a local drawable.
            ViewUtils.setMargins(holder.getView(R.id.find_head_item_down_title), 0,SizeUtils.dp2px(4f),0,0);
            GlideUtil.getInstance().loadCircleImage(
                context as Activity,
                item.logo,
                holder.getView<ImageView>(R.id.find_head_item_image)
            )
        }
        // Only the two named items get the hot tag. Visibility is set both ways so that reused
        // holders do not keep a stale tag.
        if (item.name == "直播" || item.name == "学籍信息") {
            holder.setVisible(R.id.hot_tag, true)
        } else {
            holder.setVisible(R.id.hot_tag, false)
        }
    }

}
