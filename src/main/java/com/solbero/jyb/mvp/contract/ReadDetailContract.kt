package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.ItemNotice

/**
 * Declares one query by class id, notice id and readStatus, all Strings. It is answered with a
 * list of ItemNotice or through queryError, and View and ModelListener match.
 */
interface ReadDetailContract {

    interface Presenter : IPresenter<View> {
        fun queryList(clazzId: String, noticeId: String, readStatus: String)
    }

    interface View : IBaseView {
        fun queryListSuccess(list: List<ItemNotice>)
        fun queryError()
    }

    interface ModelListener : IBaseView {
        fun queryListSuccess(list: List<ItemNotice>)
        fun queryError()
    }
}
