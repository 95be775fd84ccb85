/*
 * Shows the captcha layout in a popup and attaches the caller's CaptchaListener to the captcha
 * view. setBG calls captCha.setBitmap once during construction and again whenever a caller invokes
 * it.
 */
package com.solbero.jyb.mvp.ui.other

import android.content.Context
import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop
import com.solbero.jyb.wedget.captcha.Captcha

class VerifyPop(context: Context, listener: Captcha.CaptchaListener) : BasePop(context) {
    private lateinit var captCha: Captcha

    init {
        val view = inflater.inflate(R.layout.common_verify_pop, null)
        mMenuView = view
        captCha = mMenuView!!.findViewById(R.id.captCha)
        setBG()
        this.setContentView(mMenuView)
        captCha.setCaptchaListener(listener)
    }

    fun setBG() {
        captCha.setBitmap()
    }
}
