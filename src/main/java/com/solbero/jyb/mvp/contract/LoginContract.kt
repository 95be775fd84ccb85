/*
 * Holds the MVP contract for logging in by phone: request a code, then log in with a form map.
 * Each step has its own success and error callbacks.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter

/**
 *登录接口
 */
interface LoginContract {
    interface View : IBaseView {

        fun loginSuccess()

        fun loginError()

        fun getCodeSuccess()

        fun getCodeError()
    }

    interface Presenter : IPresenter<View> {

        /**
         * Takes the phone number separately from the other request fields.
         */
        fun getCode(phone: String, map: Map<String, String>)

        fun login(map: Map<String, String>)
    }

    interface ModelListner : IBaseView {

        fun loginSuccess()

        fun loginError()

        fun getCodeSuccess()

        fun getCodeError()
    }
}
