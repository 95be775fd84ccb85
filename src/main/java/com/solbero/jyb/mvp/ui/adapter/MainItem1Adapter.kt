/*
 * Binds GridMain entries into item_main1 cells, each showing a name, an icon and a count badge.
 * Each holder attaches its own QBadgeView to its item_L container once, when the holder is
 * created, and convert then only updates the badge number, label and icon.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.model.bean.GridMain

import q.rorbin.badgeview.QBadgeView

class MainItem1Adapter : BaseQuickAdapter<GridMain, MainItem1Adapter.InnerHolder>(
    R.layout.item_main1,
    null
) {
    /**
     * The badge is built with the application context and bound to main; the chained result is
     * cast back to QBadgeView.
     */
    class InnerHolder(view: View) : BaseViewHolder(view) {
        private val main: LinearLayout = view.findViewById(R.id.item_L)!!
        var badge: QBadgeView? = null

        init {
            badge = QBadgeView(BaseApplication.context).setShowShadow(false)
                .setGravityOffset(0f, -3f, true).bindTarget(main)
                .setBadgeBackground(
                    BaseApplication.context.resources.getDrawable(
                        R.drawable.shape_badge_bg
                    )
                ) as QBadgeView
        }
    }

    /**
     * The badge number is set on every bind from item.number, so a recycled holder shows the
     * current entry's count.
     */
    override fun convert(holder: InnerHolder, item: GridMain) {
        //显示通知数量
        holder.badge!!.setBadgeNumber(item.number)
        holder.setText(R.id.item_main1_name, item.name)
        holder.setImageResource(R.id.item_main1_ic, item.ic)

    }
}
