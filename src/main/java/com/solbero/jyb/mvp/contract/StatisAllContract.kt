package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.StatisBean

/**
 * Declares one query by time, class ids and school id, all passed as single Strings. It is
 * answered with a list of StatisBean. The listener here is named ModeListener and mirrors View's
 * single callback.
 */
interface StatisAllContract {

    interface Presenter : IPresenter<View> {
        fun queryResult(
                time: String,
                clazzIds: String,
                schoolId: String
        )

    }

    interface View : IBaseView {
        fun queryResultSuccess(list: List<StatisBean>)
    }

    interface ModeListener : IBaseView {
        fun queryResultSuccess(list: List<StatisBean>)
    }
}
