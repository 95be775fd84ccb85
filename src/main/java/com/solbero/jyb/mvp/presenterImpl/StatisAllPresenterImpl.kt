/*
 * Requests statistics for a time, a set of classes and a school from StatisAllModelImpl, then
 * passes the resulting StatisBean list to the attached view.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context

import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.StatisBean
import com.solbero.jyb.mvp.contract.StatisAllContract
import com.solbero.jyb.mvp.modelImpl.StatisAllModelImpl

class StatisAllPresenterImpl(context: Context) : BasePresenter<StatisAllContract.View>(), StatisAllContract.Presenter,
        StatisAllContract.ModeListener {

    /**
     * This presenter overrides no error callback, so only successful results reach the view.
     */
    private val mModel by lazy { StatisAllModelImpl(context, this) }

    override fun requestPermissionsSuccess() {
    }

    override fun queryResultSuccess(list: List<StatisBean>) {
        mView?.queryResultSuccess(list)
    }

    override fun queryResult(time: String, clazzIds: String, schoolId: String) {
        mModel.queryResult(time, clazzIds, schoolId)
    }

}
