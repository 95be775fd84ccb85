/*
 * Passes work-statistics requests from the view to WorkModelImpl and returns the month statistic
 * or calendar records through null-safe calls on mView.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context

import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.Record
import com.solbero.jyb.model.bean.StatisticMoth
import com.solbero.jyb.mvp.contract.WorkContract
import com.solbero.jyb.mvp.modelImpl.WorkModelImpl

class WorkPresenterImpl(context: Context) : BasePresenter<WorkContract.View>(),WorkContract.Presenter,
    WorkContract.ModelListener {
    /**
     * Lazily created with this presenter as its listener.
     */
    private val mModel: WorkModelImpl by lazy { WorkModelImpl(context,this) }
    override fun queryMonthSuccess(day: StatisticMoth) {
        mView?.queryMonthSuccess(day)
    }

    override fun queryCalendarSuccess(lisRecord: List<Record>) {
        mView?.queryCalendarSuccess(lisRecord)
    }
    override fun requestPermissionsSuccess() {

    }
    override fun queryMonth(id: String) {
        mModel.queryMonth(id)
    }

    /**
     * The arguments keep the order start, end, id when handed to the model's queryCalender.
     */
    override fun queryCalendar(start: String, end: String, id: String) {
        mModel.queryCalender(start, end, id)
    }


}
