package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.MainBean

/**
 * Declares paged search by findStr text. It is answered with a MainBean through searchListSuccess
 * or with searchError, and View and ModelListener declare the same pair.
 */
interface SearchContract {
    interface Presenter : IPresenter<SearchContract.View> {
        fun search( pageNo: Int, pageSize: Int, findStr: String)
    }

    interface View : IBaseView {
        fun searchListSuccess(mainBean: MainBean)
        fun searchError()
    }

    interface ModelListener : IBaseView {
        fun searchListSuccess(mainBean: MainBean)
        fun searchError()
    }
}
