/*
 * Shows a popup with two rows, delete and edit, which both send clicks to the listener passed in,
 * so the caller tells them apart by view id. A touch released outside more_L dismisses the popup.
 * Every dismissal resets the host activity's window alpha to 1 through bgAlpha.
 */
package com.solbero.jyb.mvp.ui.other

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop

class CookMorePop(ctx: Activity, onClickListener: View.OnClickListener) : BasePop(ctx) {

    private var context: Activity? = null

    private var del_L: LinearLayout? = null
    private var edit_L: LinearLayout? = null

    init {
        this.context = ctx
        mMenuView = inflater.inflate(R.layout.pop_cook_more, null)

        del_L = mMenuView.findViewById(R.id.del_L)
        edit_L = mMenuView.findViewById(R.id.edit_L)

        del_L!!.setOnClickListener(onClickListener)
        edit_L!!.setOnClickListener(onClickListener)

        //设置popW弹出窗体的背景
        setBackgroundDrawable(ColorDrawable(0x00000000))
        contentView = mMenuView

        // Restores full opacity whenever the popup closes, whatever closed it, so dimming set
        // through bgAlpha does not outlive the popup.
        setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                bgAlpha(1f)
            }
        })

        //mPopupWindow触摸点击消失
        mMenuView.setOnTouchListener(object : View.OnTouchListener {
            // Compares the release point with all four edges of more_L, in the content view's
            // coordinates. For example, if more_L spans y 120 to 400, a release at y 50 dismisses.
            // Returning true consumes every touch on the content.
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                val height = mMenuView.findViewById<LinearLayout>(R.id.more_L).top
                val hei2 = mMenuView.findViewById<LinearLayout>(R.id.more_L).bottom
                var wid1 = mMenuView.findViewById<LinearLayout>(R.id.more_L).left
                val wid2 = mMenuView.findViewById<LinearLayout>(R.id.more_L).right
                val y = event!!.y.toInt()
                val x = event.x.toInt()

                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss()
                    }
                    if (y > hei2) {
                        dismiss()
                    }
                    if (x < wid1) {
                        dismiss()
                    }
                    if (x > wid2) {
                        dismiss()
                    }
                }

                return true
            }
        })
    }

    /**
     * Assigns the attributes back after changing alpha, because only setting them on the window
     * makes it apply the new value.
     */
    fun bgAlpha(alpha: Float) {
        val lp = context!!.window
            .attributes
        lp.alpha = alpha
        context!!.window.attributes = lp
    }
}
