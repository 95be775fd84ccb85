/*
 * Builds a wrap-content popup menu whose four entries, popLeave, popBindCard, popFace and
 * popFaceFamily, all report to one caller-supplied listener, which must tell them apart by view
 * id. It fades in and out with an alpha style over a transparent background and calls bgAlpha(1f)
 * whenever it is dismissed.
 */
package com.solbero.jyb.view.pop

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop
import com.solbero.jyb.databinding.PopClockInMoreBinding

/**
 * 考勤记录更多
 */
class ClockInMorePop(
    private val ctx: Activity,
    click: View.OnClickListener,
) : BasePop(ctx) {

    private val bd = DataBindingUtil.inflate<PopClockInMoreBinding>(
        inflater,
        R.layout.pop_clock_in_more,
        null,
        false
    )

    init {

        bd.popLeave.setOnClickListener(click)
        bd.popBindCard.setOnClickListener(click)
        bd.popFace.setOnClickListener(click)
        bd.popFaceFamily.setOnClickListener(click)
        // mMenuView has to be assigned here because contentView is set from it further down.
        mMenuView = bd.root

        animationStyle = R.style.common_dialogStyle_alpha
        // A transparent background leaves only the inflated layout's own drawing visible around
        // the entries.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentView = mMenuView

        //关闭时恢复背景透明度
        setOnDismissListener { bgAlpha(1f) }
    }
}
