package com.solbero.jyb.util

import android.view.View
import android.view.ViewGroup

/** Small helpers on views. */
object ViewUtils {

    /** Sets the view's margins in px, if there is a view and its layout params have margins. */
    @JvmStatic
    fun setMargins(v: View?, l: Int, t: Int, r: Int, b: Int) {
        if (v == null) return
        val lp = v.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.setMargins(l, t, r, b)
            v.layoutParams = lp
        }
    }
}
