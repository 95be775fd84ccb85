/*
 * Shows a confirm and cancel popup whose message, set by setMessage or setMessage2, shows the
 * given name in bold. Both buttons go to the caller's listener, and releasing a touch outside the
 * remove_view area dismisses it.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop

class RemoveFamilyPop(ctx: Context, onclick: View.OnClickListener) : BasePop(ctx) {

    private var content: TextView? = null
    private var confirm: TextView? = null

    private var cancel: TextView? = null

    init {
        mMenuView = inflater.inflate(R.layout.pop_remove_family, null)
        content = mMenuView.findViewById(R.id.content)
        confirm = mMenuView.findViewById(R.id.pop_remove_family_confirm)
        cancel = mMenuView.findViewById(R.id.pop_remove_family_cancel)
        confirm?.setOnClickListener(onclick)
        cancel?.setOnClickListener(onclick)
        contentView = mMenuView


        // Returns true to consume every touch; a release past any edge of remove_view closes the
        // popup.
        this.mMenuView.setOnTouchListener { _, event ->
            val top = mMenuView.findViewById<View>(R.id.remove_view).top
            val bottom = mMenuView.findViewById<View>(R.id.remove_view).bottom
            val left = mMenuView.findViewById<View>(R.id.remove_view).left
            val right = mMenuView.findViewById<View>(R.id.remove_view).right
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


    fun setMessage(name: String, bbName: String) {
        val message = "你确定要移除 $name 对宝宝${bbName}的绑定吗"
        val text = SpannableString(message)
        // Index 6 is the space after the six-character prefix, so the bold range is that space
        // plus name: for name "Li", start 6 and end 9 cover " Li".
        val start = 6
        val end = name.length+6+1
        text.setSpan(StyleSpan(Typeface.BOLD), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        content?.text = text
    }

    fun setMessage2(name: String,phone:String) {
        val message = "确定要电话联系 $name ${phone}吗"
        val text = SpannableString(message)
        // Same scheme with a seven-character prefix: the space at 7 plus name, so "Li" gives 7 to
        // 10, and the phone stays plain.
        val start = 7
        val end = name.length+7+1
        text.setSpan(StyleSpan(Typeface.BOLD), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        content?.text = text
    }
}
