/*
 * Shows a consent popup whose text is the start string, then three clickable protocol titles
 * joined by "、" and "和", then the end string. Tapping a title opens ProtocolActivity with type 1,
 * 2 or 3 for the first, second or third title. The agree and exit buttons share the caller's
 * listener, which tells them apart by view; no outside-touch dismissal is set up here.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop
import com.solbero.jyb.mvp.ui.activity.ProtocolActivity

class ProtocolPop(val ctx: Context, onclick: View.OnClickListener) : BasePop(ctx) {

    private var argee: TextView? = null
    private var exit: TextView? = null
    private var content: TextView? = null

    init {
        mMenuView = inflater.inflate(R.layout.pop_protocol, null)
        argee = mMenuView.findViewById(R.id.pop_protocol_agree)
        exit = mMenuView.findViewById(R.id.pop_protocol_exit)
        content = mMenuView.findViewById(R.id.pop_protocol_content)

        // Setting text first resets the view, so the append calls that follow build the message in
        // order after the start string.
        content!!.text = content!!.resources.getString(R.string.app_protocol_start)
        val part1 = content!!.resources.getString(R.string.app_protocol_1)
        val span1 = SpannableString(part1)
        // The span runs from 0 to the full length of part1, so every character of the title is
        // tappable.
        span1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                toProtocol(1)
            }

            // super applies the default link style first; the color and underline are then
            // overridden, so titles draw in common_blue without an underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = content!!.resources.getColor(R.color.common_blue)
                ds.isUnderlineText = false//点击不产生下划线
            }
        }, 0, span1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        content!!.append(span1)
        content!!.append("、")

        val part2 = content!!.resources.getString(R.string.app_protocol_2)
        val span2 = SpannableString(part2)
        span2.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                toProtocol(2)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = content!!.resources.getColor(R.color.common_blue)
                ds.isUnderlineText = false//点击不产生下划线
            }
        }, 0, span2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        content!!.append(span2)
        content!!.append("和")
        val part3 = content!!.resources.getString(R.string.app_protocol_3)
        val span3 = SpannableString(part3)
        span3.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                toProtocol(3)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = content!!.resources.getColor(R.color.common_blue)
                ds.isUnderlineText = false//点击不产生下划线
            }
        }, 0, span3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        content!!.append(span3)
        content!!.append(SpannableString(content!!.resources.getString(R.string.app_protocol_end)))
        // Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan, so no
        // title would open.
        content!!.movementMethod = LinkMovementMethod.getInstance()
        argee!!.setOnClickListener(onclick)
        exit!!.setOnClickListener(onclick)
        contentView = mMenuView
    }

    /**
     * type is passed through unchanged; this class sends only 1, 2 or 3.
     */
    private fun toProtocol(type: Int) {
        ProtocolActivity.intentAction(ctx, type)
    }
}
