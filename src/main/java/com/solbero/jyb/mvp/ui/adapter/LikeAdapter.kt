/*
 * Shows one row per like, with a round avatar from userPortait, the user's name and their personal
 * sign.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.ItemLike
import com.solbero.jyb.util.GlideUtil

class LikeAdapter : BaseQuickAdapter<ItemLike, BaseViewHolder>(R.layout.item_like) {

    override fun convert(holder: BaseViewHolder, item: ItemLike) {
        // The adapter's context is cast to a nullable Activity before it is given to the image
        // loader.
        GlideUtil.getInstance().loadCircleImage(
            context as Activity?,
            item.userPortait,
            holder.getView(R.id.item_like_head)
        )
        holder.setText(R.id.item_like_name,item.sysUserName)
        holder.setText(R.id.item_sign,item.personSign)
    }
}
