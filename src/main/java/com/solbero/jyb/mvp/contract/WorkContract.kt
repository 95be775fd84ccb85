/*
 * Defines the works-calendar MVP contract. It requests a monthly statistic by ID and the records
 * between a start and an end string, with matching callbacks.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.Record
import com.solbero.jyb.model.bean.StatisticMoth

/**
 *    desc   : 作品日历
 */
interface WorkContract {
    interface View : IBaseView {
        fun queryMonthSuccess(moth: StatisticMoth)
        fun queryCalendarSuccess(lisRecord: List<Record>)
    }

    interface Presenter : IPresenter<View> {
        fun queryMonth(id: String)
        fun queryCalendar(start: String, end: String, id: String)
    }

    /**
     * This ModelListener also extends IBaseView, so its implementers must satisfy that interface
     * too.
     */
    interface ModelListener : IBaseView {
        fun queryMonthSuccess(moth: StatisticMoth)
        fun queryCalendarSuccess(lisRecord: List<Record>)
    }
}
