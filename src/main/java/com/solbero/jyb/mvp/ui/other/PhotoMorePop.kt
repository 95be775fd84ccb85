/*
 * Shows a popup whose only wired control, del_L, forwards clicks to the caller's listener.
 * Releasing a touch outside the more_L panel on any of its four sides dismisses it, and every
 * dismissal calls bgAlpha(1f).
 */
package com.solbero.jyb.mvp.ui.other

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop

class PhotoMorePop(ctx: Activity, onClickListener: View.OnClickListener) :
    BasePop(ctx) {
    private val context: Activity = ctx
    private var del_L: LinearLayout? = null

    init {
        this.mMenuView = inflater.inflate(R.layout.pop_photo_more, null)
        del_L = mMenuView.findViewById(R.id.del_L)
        del_L!!.setOnClickListener(onClickListener)
        this.setBackgroundDrawable(ColorDrawable(0))
        this.contentView = mMenuView
        this.setOnDismissListener { bgAlpha(1f) }

        // Returns true, so every touch is consumed; all four edges are tested, so with more_L at x
        // 100 to 900 a release at x 950 closes the popup even when y lies inside the panel.
        this.mMenuView.setOnTouchListener { _, event ->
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
    }


}
