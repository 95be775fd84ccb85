/*
 * Builds a popup from pop_live_rest whose two buttons share one caller listener, so the caller
 * must tell them apart by the view it receives. A touch listener on the root dismisses the popup
 * when a finger lifts outside the reset_view area.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop

class LiveRestPop(ctx: Context, click: View.OnClickListener) : BasePop(ctx) {
    private var btnLeft: TextView? = null
    private var btnRight: TextView? = null

    init {
        val mMenuView = inflater.inflate(R.layout.pop_live_rest, null)
        this.mMenuView = mMenuView
        btnLeft = mMenuView.findViewById(R.id.rest_btn_left)
        btnRight = mMenuView.findViewById(R.id.rest_btn_right)
        this.setContentView(mMenuView)
        // The !! calls throw during construction if the layout lacks either button id.
        btnLeft!!.setOnClickListener(click)
        btnRight!!.setOnClickListener(click)

        // The listener returns true, so every touch on the root is consumed whether or not it
        // dismisses.
        mMenuView.setOnTouchListener { view: View?, event: MotionEvent ->
            val top = mMenuView.findViewById<View>(R.id.reset_view).top
            val bottom = mMenuView.findViewById<View>(R.id.reset_view).bottom
            val left = mMenuView.findViewById<View>(R.id.reset_view).left
            val right = mMenuView.findViewById<View>(R.id.reset_view).right
            // The names are crossed: y holds the horizontal coordinate and x the vertical one, and
            // the checks below compare each with the matching edges.
            val y = event.x.toInt()
            val x = event.y.toInt()
            // Action 1 is MotionEvent.ACTION_UP, so the checks run on release; for example, with
            // reset_view spanning top 300 to bottom 900, a release at vertical 200 is above it and
            // dismisses.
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
