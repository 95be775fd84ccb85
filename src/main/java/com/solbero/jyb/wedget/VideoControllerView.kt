/*
 * A layout that turns confirmed single taps into onPlayOrPause on the optional listener from
 * setOnPlayPauseListener; every touch is fed to a GestureDetector and consumed.
 */
package com.solbero.jyb.wedget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.RelativeLayout

class VideoControllerView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var onPlayPauseListener : OnPlayPauseListener? = null


    init {
        // The lambda reads gestureDetector only when a touch arrives, by which time the property
        // below is initialized even though it is declared after this init block.
        setOnTouchListener { v, event ->
            gestureDetector.onTouchEvent(event)
            true
        }
    }

    private var gestureDetector: GestureDetector = GestureDetector(object :
        GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (onPlayPauseListener != null) {
                onPlayPauseListener!!.onPlayOrPause()
            }
            return true
        }
    })

    fun setOnPlayPauseListener(onPlayPauseListener: OnPlayPauseListener?) {
        this.onPlayPauseListener = onPlayPauseListener
    }

    interface OnPlayPauseListener {
        fun onPlayOrPause()
    }
}
