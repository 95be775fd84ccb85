/*
 * Shows a confirm dialog with an optional title, optional content and two buttons that share one
 * caller listener. The type argument chooses which button gets the filled style. The open setters
 * let callers or subclasses relabel the buttons after construction. An empty title or content
 * hides that view entirely. A release outside the common_pop_hint_L panel dismisses the popup, but
 * the buttons do not.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop

open class HintPop(context: Context, title: String, contentStr: String, onClick: View.OnClickListener, type: Int) : BasePop(context) {

    private var tv_title: TextView? = null
    private var tv_content: TextView? = null
    private var tv_left: TextView? = null
    private var tv_right: TextView? = null


    /**
     * An empty string falls back to the built-in label; any other text is used as given.
     */
    open fun setLeftString(leftString: String) {
        tv_left!!.text = if (leftString.isEmpty()) "取消" else leftString
    }

    /**
     * An empty string here falls back to the same built-in label as the left button.
     */
    open fun setRightString(rightString: String) {
        tv_right!!.text = if (rightString.isEmpty()) "取消" else rightString
    }

    init {
        mMenuView = inflater.inflate(R.layout.common_pop_hint, null)
        tv_title = mMenuView.findViewById(R.id.common_pop_hint_title)
        tv_content = mMenuView.findViewById(R.id.common_pop_hint_content)
        tv_left = mMenuView.findViewById(R.id.common_pop_hint_btn_left)
        tv_right = mMenuView.findViewById(R.id.common_pop_hint_btn_right)
        // Hidden views are still assigned their text below, so an empty string simply stays
        // invisible.
        if (contentStr.isEmpty()) {
            tv_content!!.visibility = View.GONE
        }
        if (title.isEmpty()) {
            tv_title!!.visibility = View.GONE
        }

        // Type 0 gives the left button the shape_login_btn2 background with white text and the
        // right button shape_bk_1_e6 with black text. Any other value, such as 1 or -1, swaps
        // these styles.
        if (type == 0){
            tv_left!!.setBackgroundResource(R.drawable.shape_login_btn2)
            tv_left!!.setTextColor(context.resources.getColor(R.color.common_white))

            tv_right!!.setBackgroundResource(R.drawable.shape_bk_1_e6)
            tv_right!!.setTextColor(context.resources.getColor(R.color.common_black))
        }else{
            tv_left!!.setBackgroundResource(R.drawable.shape_bk_1_e6)
            tv_left!!.setTextColor(context.resources.getColor(R.color.common_black))

            tv_right!!.setBackgroundResource(R.drawable.shape_login_btn2)
            tv_right!!.setTextColor(context.resources.getColor(R.color.common_white))
        }

        // Both buttons share one listener, so it must check the clicked view's id to know which
        // was pressed.
        tv_left!!.setOnClickListener(onClick)
        tv_right!!.setOnClickListener(onClick)
        tv_title!!.text = title
        tv_content!!.text = contentStr
        contentView = mMenuView

        // Taps on the buttons inside the panel never reach this check as outside releases. For
        // example, with bounds x 80..1000, a release at x = 20 dismisses.
        mMenuView.setOnTouchListener { v, event ->
            val top = mMenuView.findViewById<View>(R.id.common_pop_hint_L).top
            val bottom = mMenuView.findViewById<View>(R.id.common_pop_hint_L).bottom
            val left = mMenuView.findViewById<View>(R.id.common_pop_hint_L).left
            val right = mMenuView.findViewById<View>(R.id.common_pop_hint_L).right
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
