package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.NoticeBean

/**
 * Declares paged notice queries by message type and by class and school id arrays, plus deleting
 * by notice id. Results come as a NoticeBean, with queryErr as the query's error callback.
 */
interface NoticeContract {

    interface Presenter : IPresenter<View> {
        /**
         * Both id arrays are nullable, and page and size are Strings here rather than Ints.
         */
        fun queryNotice(
                classs: Array<String>?,
                msgType: String,
                page: String,
                size: String,
                schoolIds: Array<String>?
        )

        fun delNotice(noticeId: String)
    }

    interface View : IBaseView {
        fun queryNoticeSuccess(notice: NoticeBean)
        fun queryErr()
        fun delNoticeSuccess()
    }

    interface ModelListener : IBaseView {
        fun queryNoticeSuccess(notice: NoticeBean)
        fun queryErr()
        fun delNoticeSuccess()
    }
}
