/*
 * Shows a full-screen hint over a transparent background, with buy going to the caller's listener
 * and close dismissing it. showAtLocation calls bgAlpha(0.5f) after showing, and the dismiss
 * listener calls bgAlpha(1f), so that value is reset however the popup closes.
 */
package com.solbero.jyb.view.pop

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop
import com.solbero.jyb.databinding.PopVideoServiceHintBinding

class VideoServiceHintPop(ctx: Context, clickListener: View.OnClickListener) : BasePop(ctx) {

    private val bd = DataBindingUtil.inflate<PopVideoServiceHintBinding>(
        inflater,
        R.layout.pop_video_service_hint,
        null,
        false
    )

    init {

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = bd.root

        bd.close.setOnClickListener { dismiss() }

        bd.buy.setOnClickListener(clickListener)
        //关闭时恢复背景透明度
        setOnDismissListener { bgAlpha(1f) }
    }
    /**
     * Only this overload calls bgAlpha(0.5f); other show methods skip it, though dismissal still
     * calls bgAlpha(1f).
     */
    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)

        bgAlpha(0.5f)
    }

}
