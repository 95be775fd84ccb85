package com.solbero.jyb.base

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * Base of the app's popups: a full-screen, focusable PopupWindow on a dimmed background. Subclasses
 * inflate their view with [inflater], keep it in [mMenuView] and set it as the content view; they
 * may change the size, background and animation afterwards.
 */
open class BasePop(ctx: Context) : PopupWindow(ctx) {

    val inflater: LayoutInflater = LayoutInflater.from(ctx)

    lateinit var mMenuView: View

    /** The activity whose window [bgAlpha] dims, if the context leads to one. */
    private val activity: Activity? = findActivity(ctx)

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0x66000000))
    }

    /**
     * Sets the alpha of the host activity's window: 1f leaves it opaque, lower values dim it while
     * the popup shows. A null alpha counts as 1f. (The parameter is nullable so that CookMorePop,
     * which declares its own `bgAlpha(Float)`, overloads it rather than hides it.)
     */
    fun bgAlpha(alpha: Float?) {
        val window = activity?.window ?: return
        val lp = window.attributes
        lp.alpha = alpha ?: 1f
        window.attributes = lp
    }

    private fun findActivity(ctx: Context?): Activity? {
        var c = ctx
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
