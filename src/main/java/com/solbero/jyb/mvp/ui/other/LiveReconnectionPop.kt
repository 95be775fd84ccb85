/*
 * Builds a popup from pop_reconnection holding a text line and a Lottie view, and lets the caller
 * set the text and choose whether the view shows; touches outside do not dismiss it.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.RawRes
import com.airbnb.lottie.LottieAnimationView
import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop

class LiveReconnectionPop(ctx: Context) : BasePop(ctx) {
    private var content: TextView?=null
    private var imageIC: LottieAnimationView? = null

    init {
        val mMenuView = inflater.inflate(R.layout.pop_reconnection, null)
        this.mMenuView = mMenuView
        content = mMenuView.findViewById(R.id.pop_reconnection_content)
        imageIC = mMenuView.findViewById(R.id.pop_reconnection_ic)
        this.setContentView(mMenuView)
        this.isOutsideTouchable=false
    }

    fun setContentAndIC(content:String,@RawRes ic:Int?=null){
        this.content?.text = content
        // Only whether ic is null is used: null hides the Lottie view, and any value shows it.
        if(ic==null){
            imageIC?.visibility = View.GONE
        }else{
            imageIC?.visibility = View.VISIBLE
        }
    }
}
