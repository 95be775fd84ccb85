/*
 * Loads paged class statistics for a given time through StatisClassModelImpl and hands the
 * StatisStudent result to the attached view.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context

import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.StatisStudent
import com.solbero.jyb.mvp.contract.StatisClassContract
import com.solbero.jyb.mvp.modelImpl.StatisClassModelImpl

class StatisClassPresenterImpl(context: Context) : BasePresenter<StatisClassContract.View>(),
        StatisClassContract.Presenter, StatisClassContract.ModelListener {

    /**
     * Created on the first queryList call with this presenter as listener; no error callback is
     * overridden here, so a failed query never reaches the view through this class.
     */
    private val mModel by lazy { StatisClassModelImpl(context, this) }

    override fun requestPermissionsSuccess() {
    }

    override fun queryListSuccess(student: StatisStudent) {
        mView?.queryListSuccess(student)
    }

    override fun queryList(time: String, clazzId: String, pageNo: Int, pageSize: Int) {
        mModel.queryList(time, clazzId, pageNo, pageSize)
    }

}
