/*
 * Shows a menu popup whose share entry forwards taps to the caller's listener. setHideShare
 * toggles that entry. A release above or below the pop_L panel dismisses the popup.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop

class CookMenuPop(ctx: Context, click: View.OnClickListener) : BasePop(ctx) {

    private var share: TextView? = null


    init {
        mMenuView = inflater.inflate(R.layout.pop_cook_menu, null)

        share = mMenuView.findViewById(R.id.pop_cook_share)
        share!!.setOnClickListener(click)
        contentView = mMenuView

        // Horizontal position is ignored, and every touch on the root is consumed.
        mMenuView.setOnTouchListener { v, event ->
            val top = mMenuView.findViewById<View>(R.id.pop_L).top
            val bottom = mMenuView.findViewById<View>(R.id.pop_L).bottom
            val y = event!!.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (y < top) {
                    dismiss()
                }
                if (y > bottom) {
                    dismiss()
                }
            }
            true
        }

    }

    /**
     * true makes share VISIBLE; false makes it GONE, so it takes no space in the layout.
     */
    fun setHideShare(isVisibi:Boolean){
        share!!.visibility = if (isVisibi) View.VISIBLE else View.GONE
    }
}
