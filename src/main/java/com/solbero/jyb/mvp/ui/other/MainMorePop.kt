/*
 * Builds a transparent popup sized to its content from the pop_main_more binding, with scan, add
 * and invite items that all report to one caller listener. A touch listener on the root dismisses
 * the popup when a finger lifts outside the more_L layout, and every dismissal calls bgAlpha(1f).
 */
package com.solbero.jyb.mvp.ui.other

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop
import com.solbero.jyb.databinding.PopMainMoreBinding

class MainMorePop(val ctx: Activity, click: View.OnClickListener) : BasePop(ctx) {

    /**
     * Property initializers and init run in declaration order, so bd is already inflated when init
     * reads bd.root.
     */
    private val bd: PopMainMoreBinding = DataBindingUtil.inflate(inflater, R.layout.pop_main_more, null, false)

    init {
        this.mMenuView = bd.root
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.animationStyle = R.style.common_dialogStyle_alpha
        this.setContentView(mMenuView)
        bd.popMoreScan.setOnClickListener(click)
        bd.popMoreAddBb.setOnClickListener(click)
        bd.popMoreInvite.setOnClickListener(click)
        // The handler consumes every touch; on ACTION_UP each edge is checked on its own, for
        // example with more_L at left 40 and right 400, a release at x 20 dismisses.
        mMenuView.setOnTouchListener { view: View?, event: MotionEvent ->
            val top = mMenuView.findViewById<LinearLayout>(R.id.more_L).top
            val bottom = mMenuView.findViewById<LinearLayout>(R.id.more_L).bottom
            val left = mMenuView.findViewById<LinearLayout>(R.id.more_L).left
            val right = mMenuView.findViewById<LinearLayout>(R.id.more_L).right
            val y = event.y.toInt()
            val x = event.x.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < top) {
                    dismiss()
                }
                if (y > bottom) {
                    dismiss()
                }
                if (x < left) {
                    dismiss()
                }
                if (x > right) {
                    dismiss()
                }
            }
            true
        }
        // bgAlpha(1f) runs on every dismissal, whether it comes from a tap outside or from a
        // dismiss call elsewhere.
        this.setOnDismissListener {
            bgAlpha(1f)
        }
    }
}
