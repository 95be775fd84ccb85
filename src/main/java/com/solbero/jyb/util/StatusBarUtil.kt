package com.solbero.jyb.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/** The status bar over the activity's content. */
object StatusBarUtil {

    /**
     * Makes the status bar transparent and lays the content out under it; [darkText] gives dark
     * status bar icons for light pages, false light icons for dark pages.
     */
    @JvmStatic
    fun setImmersiveStatusBar(act: Activity, darkText: Boolean) {
        val window = act.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (darkText) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = flags
    }
}
