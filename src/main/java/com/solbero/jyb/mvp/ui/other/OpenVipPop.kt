/*
 * Builds a popup from pop_open_vip whose close icon and open button both report to the caller's
 * listener, so closing through them is left to the caller. A touch listener on the root dismisses
 * the popup when a finger lifts outside pop_open_c.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop

class OpenVipPop(ctx: Context, click: View.OnClickListener) : BasePop(ctx) {
    private var close: ImageView? = null
    private var openBtn: TextView? = null

    init {
        val mMenuView = inflater.inflate(R.layout.pop_open_vip, null)
        this.mMenuView = mMenuView
        close = mMenuView.findViewById(R.id.open_vip_close)
        openBtn = mMenuView.findViewById(R.id.open_vip_open)
        // The !! calls throw during construction if the layout lacks either id.
        close!!.setOnClickListener(click)
        openBtn!!.setOnClickListener(click)
        this.setContentView(mMenuView)

        mMenuView.setOnTouchListener { view: View?, event: MotionEvent ->
            val top = mMenuView.findViewById<View>(R.id.pop_open_c).top
            val bottom = mMenuView.findViewById<View>(R.id.pop_open_c).bottom
            val left = mMenuView.findViewById<View>(R.id.pop_open_c).left
            val right = mMenuView.findViewById<View>(R.id.pop_open_c).right
            // y is the horizontal and x the vertical coordinate of the touch, relative to the root
            // view.
            val y = event.x.toInt()
            val x = event.y.toInt()
            // On ACTION_UP (1), for example with pop_open_c spanning top 400 to bottom 1200, a
            // release at vertical 350 is above it and dismisses, while releases inside leave the
            // popup open.
            if (event.action == 1) {
                if (x < top) {
                    dismiss()
                }
                if (x > bottom) {
                    dismiss()
                }
                if (y < left) {
                    dismiss()
                }
                if (y > right) {
                    dismiss()
                }
            }
            true
        }
    }
}
