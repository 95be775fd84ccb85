/*
 * A two-button dialog popup whose buttons both go to one caller listener; setBtnOnlyOne or
 * setPopMSG fill in the title, content and labels before it is shown. Touches reaching the root
 * are consumed, and a finger lifted outside the remove_view bounds dismisses it.
 */
package com.solbero.jyb.view.pop

import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop
import com.solbero.jyb.databinding.PopBaseBinding

class CommonPop(
    ctx: Context,
    click: View.OnClickListener
) : BasePop(ctx) {

    /**
     * Kept public so callers can reach the bound views beyond the two setters.
     */
    val bd = DataBindingUtil.inflate<PopBaseBinding>(inflater, R.layout.pop_base, null, false)

    init {

        bd.popBtn1.setOnClickListener(click)
        bd.popBtn2.setOnClickListener(click)
        mMenuView = bd.root
        contentView = mMenuView
        // 抬起位置在 remove_view 区域之外时关闭
        mMenuView.setOnTouchListener { v, event ->
            val height1 = mMenuView.findViewById<View>(R.id.remove_view).top
            val height2 = mMenuView.findViewById<View>(R.id.remove_view).bottom
            val width1 = mMenuView.findViewById<View>(R.id.remove_view).left
            val width2 = mMenuView.findViewById<View>(R.id.remove_view).right
            // Here y holds the horizontal coordinate and x the vertical one, so x is checked
            // against top/bottom and y against left/right; with remove_view spanning top 300 to
            // bottom 900, a release at vertical 950 dismisses.
            val y = event.x.toInt()
            val x = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP) {
                if (x < height1 || x > height2) {
                    dismiss()
                }
                if (y < width1 || y > width2) {
                    dismiss()
                }
            }
            true
        }

    }

    /**
     * Hides popBtn2, so only popBtn1 shows with btnStr; setPopMSG makes popBtn2 visible again.
     */
    fun setBtnOnlyOne(btnStr: String, title: String, content: String) {
        bd.popBtn1.text = btnStr
        bd.popBtn2.visibility = View.GONE
        bd.popTitle.text = title
        bd.popContent.text = content
    }

    /**
     * 设置标题内容，按钮为 "取消|确定"，内容为空时隐藏内容
     */
    fun setPopMSG(title: String, content: String) {
        bd.popBtn1.visibility = View.VISIBLE
        bd.popBtn2.visibility = View.VISIBLE
        bd.popBtn1.text = "取消"
        bd.popBtn2.text = "确定"
        bd.popTitle.text = title
        if (EmptyUtils.isEmpty(content)) {
            bd.popContent.visibility = View.GONE
        } else {
            bd.popContent.visibility = View.VISIBLE
        }
        bd.popContent.text = content
    }

}
