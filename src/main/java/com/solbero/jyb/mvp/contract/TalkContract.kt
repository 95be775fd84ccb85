package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.TalkBean

/**
 * Declares talk loading by offsetId and related id, with the page size as a String and a hasChild
 * flag. It is answered with a TalkBean or through queryError.
 */
interface TalkContract {

    interface Presenter : IPresenter<TalkContract.View> {
        fun queryList(offsetId: String, pageSize: String, relatedId: String, hasChild: Boolean)
    }

    interface View : IBaseView {
        fun queryListSuccess(talkBean: TalkBean)
        fun queryError()
        /**
         * Only View declares callBackTalkNum. ModelListener, which does not extend IBaseView, has
         * just the list and error callbacks.
         */
        fun callBackTalkNum(num:Int)
    }

    interface ModelListener {
        fun queryListSuccess(talkBean: TalkBean)
        fun queryError()
    }
}
