/*
 * Fetches the work statistics screen's data, a monthly summary and a list of calendar records,
 * through the HttpMethod singleton. Each call shows a progress subscriber on the screen's
 * Activity, so the context must be one. Successful results go straight to the listener, and
 * failures send nothing.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.model.bean.Record
import com.solbero.jyb.model.bean.StatisticMoth
import com.solbero.jyb.mvp.contract.WorkContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

import io.reactivex.observers.DisposableObserver

class WorkModelImpl(val context: Context, val listener: WorkContract.ModelListener){


    fun queryMonth(id: String) {
        HttpMethod.getInstance().queryMonth(id, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<StatisticMoth> {
            override fun next(t: StatisticMoth) {
                listener.queryMonthSuccess(t)
            }

            override fun getErr(code: Int) {

            }
        }))
    }

    /**
     * start, end and id are sent in that order unchanged. The resulting record list arrives at the
     * listener's queryCalendarSuccess.
     */
    fun queryCalender(start: String, end: String, id : String) {
        HttpMethod.getInstance().queryCalender(start, end, id, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<List<Record>> {
            override fun next(t: List<Record>) {
                listener.queryCalendarSuccess(t)
            }

            override fun getErr(code: Int) {

            }
        }))
    }

}
