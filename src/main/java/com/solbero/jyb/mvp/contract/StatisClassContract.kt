package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.StatisStudent

/**
 * Declares a paged query for one class at a given time, with page number and size as Ints. It is
 * answered by a single StatisStudent through queryListSuccess on both View and ModelListener, and
 * no error callback is declared.
 */
interface StatisClassContract {

    interface Presenter : IPresenter<View> {
        fun queryList(
                time: String,
                clazzId: String,
                pageNo: Int,
                pageSize: Int
        )

    }

    interface View : IBaseView {
        fun queryListSuccess(student: StatisStudent)
    }

    interface ModelListener : IBaseView {
        fun queryListSuccess(student: StatisStudent)
    }
}
