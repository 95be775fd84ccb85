package com.solbero.jyb.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R

/**
 * The app's own toasts in the middle of the screen. A new toast replaces the one still showing.
 */
class ToastUtil private constructor() {

    /** A short text toast; nothing for an empty text. */
    fun ToastShow(ctx: Context, text: String?) {
        if (EmptyUtils.isEmpty(text)) return
        show(Toast.makeText(ctx.applicationContext, text, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
        })
    }

    /** A toast with a picture over a title and, when given, a smaller second line. */
    fun ToastImageShow(ctx: Context, imgRes: Int, text: String?, subText: String?) {
        val view = LayoutInflater.from(ctx).inflate(R.layout.toast_image_view, null)
        view.findViewById<ImageView>(R.id.toast_image).setImageResource(imgRes)
        view.findViewById<TextView>(R.id.toast_text).text = text
        val sub = view.findViewById<TextView>(R.id.toast_sub_text)
        sub.text = subText
        sub.visibility = if (EmptyUtils.isEmpty(subText)) View.GONE else View.VISIBLE
        @Suppress("DEPRECATION")
        show(Toast(ctx.applicationContext).apply {
            setGravity(Gravity.CENTER, 0, 0)
            duration = Toast.LENGTH_SHORT
            this.view = view
        })
    }

    private fun show(toast: Toast) {
        current?.cancel()
        current = toast
        toast.show()
    }

    companion object {
        private val config = ToastUtil()
        private var current: Toast? = null

        @JvmStatic
        fun createToastConfig(): ToastUtil = config
    }
}
