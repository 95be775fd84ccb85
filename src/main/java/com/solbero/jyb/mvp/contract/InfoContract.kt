package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.UserInfoBean

/**
 * Declares fetching user info with no arguments. The result arrives as a UserInfoBean through
 * getInfoSuccess on both View and ModelListener.
 */
interface InfoContract {

    interface Presenter : IPresenter<View> {
        fun getInfo()
    }

    interface View : IBaseView {
        fun getInfoSuccess(user:UserInfoBean)
    }

    interface ModelListener : IBaseView {
        fun getInfoSuccess(user:UserInfoBean)
    }
}
