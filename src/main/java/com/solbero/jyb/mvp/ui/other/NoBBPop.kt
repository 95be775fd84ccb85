/*
 * Builds a popup from pop_no_bb with a close icon and an add button that opens
 * StudentBindActivity. A touch listener on the root dismisses the popup on release outside
 * no_bb_L. The add button does not call dismiss.
 */
package com.solbero.jyb.mvp.ui.other

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop
import com.solbero.jyb.view.activity.main.StudentBindActivity

class NoBBPop(ctx: Context) : BasePop(ctx) {

    init {
        val mMenuView = inflater.inflate(R.layout.pop_no_bb, null)
        this.mMenuView = mMenuView

        mMenuView.findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        mMenuView.findViewById<TextView>(R.id.pop_add_bb).setOnClickListener {
            // ctx must be an Activity, or this cast throws when the button is tapped.
            StudentBindActivity.actionIntent(ctx as Activity)
        }
        this.setContentView(mMenuView)

        // All root touches are consumed; only ACTION_UP (action 1) outside no_bb_L dismisses.
        mMenuView.setOnTouchListener { view: View?, event: MotionEvent ->
            val top = mMenuView.findViewById<View>(R.id.no_bb_L).top
            val bottom = mMenuView.findViewById<View>(R.id.no_bb_L).bottom
            val left = mMenuView.findViewById<View>(R.id.no_bb_L).left
            val right = mMenuView.findViewById<View>(R.id.no_bb_L).right
            // The names are crossed: y is the horizontal coordinate and x the vertical one; for
            // example, with no_bb_L at left 60 and right 660, a release at horizontal 700 is past
            // right and dismisses.
            val y = event.x.toInt()
            val x = event.y.toInt()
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
