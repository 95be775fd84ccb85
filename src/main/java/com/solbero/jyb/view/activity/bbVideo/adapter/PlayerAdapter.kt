/*
 * Binds each LiveInfo to a player row that shows only its cover image, with ic_bb_live_erro as the
 * error image.
 */
package com.solbero.jyb.view.activity.bbVideo.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.LiveInfo
import com.solbero.jyb.util.GlideUtils

class PlayerAdapter : BaseQuickAdapter<LiveInfo, BaseViewHolder>(R.layout.item_player_view) {

    override fun convert(holder: BaseViewHolder, item: LiveInfo) {
        // Unlike the child list, the cover here loads whatever the opening hours are.
        GlideUtils.loadImageSetErrImage(
            holder.getView<ImageView>(R.id.coverImg),
            item.coverUrl,
            R.mipmap.ic_bb_live_erro
        )
    }
}
