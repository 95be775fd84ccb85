/*
 * A full-width, wrap-height popup whose save button reports to the caller's listener while cancel
 * just dismisses it; dismissal calls bgAlpha(1f).
 */
package com.solbero.jyb.view.pop

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop
import com.solbero.jyb.databinding.PopSaveImageBinding

class SaveImagePop(ctx: Context, click: View.OnClickListener) : BasePop(ctx) {

    private val bd = DataBindingUtil.inflate<PopSaveImageBinding>(
        inflater,
        R.layout.pop_save_image,
        null,
        false
    )

    init {

        bd.save.setOnClickListener(click)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentView = bd.root

        // Cancel is handled here, so the caller's listener only ever sees clicks from save.
        bd.cancel.setOnClickListener { dismiss() }

        //关闭时恢复背景透明度
        setOnDismissListener { bgAlpha(1f) }
    }
}
