/*
 * Shows the result message after an Alipay payment. Construction inflates the layout into
 * mMenuView, sets it as the content view and wires the confirm tap to the caller's listener.
 * setContentString fills the message afterwards. A touch on the root view that is released outside
 * the pop_alipay_result_L panel dismisses the popup.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop

/**
 * 类描述：支付宝支付后的结果提示框
 */
class AliPayResultPop(ctx: Context, click: View.OnClickListener) : BasePop(ctx) {

    private var confirm: TextView? = null

    private lateinit var tv_Content: TextView


    init {

        val view = inflater.inflate(R.layout.pop_alipay_result, null)
        mMenuView = view

        confirm = mMenuView.findViewById(R.id.pop_alipay_result_confirm)
        tv_Content = mMenuView.findViewById(R.id.pop_alipay_result_content)
        // Confirm does not dismiss the popup here, so the caller's listener must close it if
        // needed.
        confirm!!.setOnClickListener(click)


        contentView = mMenuView
        // Every touch on the root is consumed (true). For example, with panel bounds x 60..1020
        // and y 500..1100, a release at (30, 700) fails x < left and dismisses, while (400, 700)
        // stays open.
        mMenuView.setOnTouchListener { v, event ->
            val top = mMenuView.findViewById<View>(R.id.pop_alipay_result_L).top
            val bottom = mMenuView.findViewById<View>(R.id.pop_alipay_result_L).bottom
            val left = mMenuView.findViewById<View>(R.id.pop_alipay_result_L).left
            val right = mMenuView.findViewById<View>(R.id.pop_alipay_result_L).right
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
     * tv_Content is assigned in init, so this works on any constructed instance.
     */
    fun setContentString(content: String) {
        tv_Content.text = content
    }

}
