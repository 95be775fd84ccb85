package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.LikeBean

/**
 * Declares paging likes by offsetId, with the page size passed as a String, for a related id.
 * Results arrive as a LikeBean or through queryError. ModelListener has the same two callbacks but
 * does not extend IBaseView.
 */
interface LikeContract {
    interface Presenter : IPresenter<LikeContract.View> {
        fun queryList( offsetId: String, pageSize:String,relatedId: String)
    }

    interface View : IBaseView {
        fun queryListSuccess(like:LikeBean)
        fun queryError()
    }

    interface ModelListener {
        fun queryListSuccess(like:LikeBean)
        fun queryError()
    }
}
