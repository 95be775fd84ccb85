/*
 * Binds grid entries that show a name, an icon resource and a numeric badge. Each InnerHolder
 * builds its QBadgeView once and attaches it to the item_L container, so each bind only updates
 * the badge count, text and icon.
 */
package com.solbero.jyb.mvp.ui.adapter.home

import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.model.bean.GridMain

import q.rorbin.badgeview.QBadgeView

class MainItem1Adapter : BaseQuickAdapter<GridMain, MainItem1Adapter.InnerHolder>(
    R.layout.item_main1, null
) {

    override fun convert(holder: InnerHolder, item: GridMain) {
        holder.badge!!.setBadgeNumber(item.number)
        holder.setText(R.id.item_main1_name, item.name)
        holder.setImageResource(R.id.item_main1_ic, item.ic)
    }

    /**
     * A nested class with a single View constructor, which lets BaseQuickAdapter create it for the
     * generic holder type.
     */
    class InnerHolder(view: View) : BaseViewHolder(view) {
        private val main: LinearLayout

        var badge: QBadgeView?

        init {
            main = view.findViewById(R.id.item_L)!!
            // The chained setters return the badge interface type, so the result is cast back to
            // QBadgeView.
            badge = QBadgeView(BaseApplication.context) // 应用的上下文
                .setShowShadow(false)
                .setGravityOffset(0f, -3f, true)
                .bindTarget(main)
                .setBadgeBackground(
                    BaseApplication.context.resources.getDrawable(
                        R.drawable.shape_badge_bg
                    )
                ) as QBadgeView
        }
    }
}
