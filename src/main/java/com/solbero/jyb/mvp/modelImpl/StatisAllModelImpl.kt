/*
 * Requests statistics for a time, a set of class ids and a school, and passes the resulting list
 * of StatisBean to the listener's queryResultSuccess. The call returns at once, and the list
 * arrives later through the ProgressSubscriber callback given to the shared HttpMethod instance.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.model.bean.StatisBean
import com.solbero.jyb.mvp.contract.StatisAllContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class StatisAllModelImpl(val context: Context, val listener: StatisAllContract.ModeListener) {

    /**
     * clazzIds is one String passed through unchanged, so any joining of several ids happens
     * before this call. The context must be an Activity for the cast below.
     */
    fun queryResult(time: String, clazzIds: String, schoolId: String) {

        HttpMethod.getInstance()
            .queryClassListStatis(
                time, clazzIds, schoolId,
                ProgressSubscriber(
                    context as Activity,
                    true,

                    object : SubscriberOnNextListenter<List<StatisBean>> {
                        override fun next(t: List<StatisBean>) {
                            listener.queryResultSuccess(t)
                        }

                        override fun getErr(code: Int) {
                        }

                    })
            )
    }
}
