/*
 * Shows a title-less loading dialog that touches outside cannot close. It updates the message on
 * each showDialog call and routes the back key to the listener instead of closing.
 */
package com.solbero.jyb.mvp.ui.other

import android.app.Activity
import android.app.Dialog
import android.view.KeyEvent
import android.view.Window
import android.widget.TextView
import com.solbero.jyb.R
import com.solbero.jyb.listener.BroadListener

/** The loading dialog shown while a request runs; the back key goes to the BroadListener. */
class MyLoadingDialog(private val act: Activity) : Dialog(act) {

    private var broadListener: BroadListener? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
        // Consuming the back key's key-up stops the dialog's own cancel, so only the listener
        // reacts. The key-down passes through unhandled.
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                broadListener?.ononKeyDown()
                true
            } else false
        }
    }

    fun showDialog(msg: String) {
        findViewById<TextView>(R.id.loading_msg)!!.text = msg
        // The text is updated even when not shown. Showing is skipped for a finishing activity or
        // when already visible.
        if (!act.isFinishing && !isShowing) show()
    }

    fun closeDialog() {
        if (isShowing) dismiss()
    }

    fun setBroadListener(listener: BroadListener) {
        broadListener = listener
    }
}
