package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.MainBean

/**
 * Declares a paged list query with an Int type selector. It is answered with a MainBean or through
 * queryError, and View and ModelListener declare the same two callbacks.
 */
interface SubContract {

    interface Presenter : IPresenter<View> {
        fun queryList(page: Int, pageSize: Int, type: Int)
    }

    interface View : IBaseView {
        fun queryListSuccess(bean: MainBean)
        fun queryError()
    }

    interface ModelListener : IBaseView {
        fun queryListSuccess(bean: MainBean)
        fun queryError()
    }
}
