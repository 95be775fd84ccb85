/*
 * Shows the face (emoticon) panel as a popup. The back button dismisses it, as does any release
 * outside the face_L panel on any of its four sides. The popup keeps no other state.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop

/**
 * 类描述：点击表情弹出的窗体
 */
class FacePop(ctx: Context) : BasePop(ctx) {

    init {
        mMenuView = inflater.inflate(R.layout.pop_face, null)

        val button_back = mMenuView.findViewById<TextView>(R.id.face_back)
        //取消按钮
        button_back.setOnClickListener {
            dismiss()
        }

        contentView = mMenuView

        // For example, with the panel at y 700..1400, a release at y = 650 is above top and
        // dismisses. A release inside the panel keeps it open, and every touch is consumed.
        mMenuView.setOnTouchListener { v, event ->
            val top = mMenuView.findViewById<View>(R.id.face_L).top
            val bottom = mMenuView.findViewById<View>(R.id.face_L).bottom
            val left = mMenuView.findViewById<View>(R.id.face_L).left
            val right = mMenuView.findViewById<View>(R.id.face_L).right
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

}
