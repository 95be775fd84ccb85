/*
 * Declares the phone change flow: the presenter can request an SMS code for a phone with an extra
 * string map, and can submit a mobile with its SMS code. Only the code request has an error
 * callback on View and ModelListener.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter

interface ChangePhoneContract {

    interface Presenter : IPresenter<View> {
        fun getCode(phone: String, map: Map<String, String>)
        fun change(mobile: String, smsCode: String)
    }

    interface View : IBaseView {
        fun getCodeSuccess()
        fun getCodeError()
        fun changeSuccess()
    }

    interface ModelListener :
        IBaseView {
        fun getCodeSuccess()
        fun getCodeError()
        fun changeSuccess()
    }
}
