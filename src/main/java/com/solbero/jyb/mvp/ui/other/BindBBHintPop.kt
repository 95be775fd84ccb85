/*
 * Shows a one-button hint message. The confirm button and any release outside the hint_L panel
 * both dismiss the popup. setMSGContent replaces the message text; until it is called, the text
 * comes from the layout.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop

class BindBBHintPop(ctx: Context) : BasePop(ctx) {


    private lateinit var msgContent: TextView

    init {
        mMenuView = inflater.inflate(R.layout.pop_bind_bb_hint, null)

        val buttonConfirm = mMenuView.findViewById<TextView>(R.id.sure_btn)
        msgContent = mMenuView.findViewById(R.id.msg)
        buttonConfirm.setOnClickListener {
            dismiss()
        }

        contentView = mMenuView

        // The panel edges are read on every event, so they reflect the current layout. A release
        // at x < left, x > right, y < top or y > bottom closes the popup.
        mMenuView.setOnTouchListener { v, event ->
            val top = mMenuView.findViewById<View>(R.id.hint_L).top
            val bottom = mMenuView.findViewById<View>(R.id.hint_L).bottom
            val left = mMenuView.findViewById<View>(R.id.hint_L).left
            val right = mMenuView.findViewById<View>(R.id.hint_L).right
            val x = event.x.toInt()
            val y = event.y.toInt()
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

    /**
     * When called with no argument, this shows the built-in default message.
     */
    fun setMSGContent(msg:String = "非应用内支持的二维码，请重新核实"){
        msgContent.text = msg
    }


}
