/*
 * Fetches one page of per-student statistics for a class at a given time and forwards the
 * StatisStudent result to the listener's queryListSuccess. The request goes through the shared
 * HttpMethod instance, and the anonymous listener inside the ProgressSubscriber delivers the
 * result asynchronously.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.model.bean.StatisStudent
import com.solbero.jyb.mvp.contract.StatisClassContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class StatisClassModelImpl(val context: Context, val listener: StatisClassContract.ModelListener) {

    /**
     * pageNo and pageSize are passed through without checks. The context is cast to Activity, so a
     * context of any other kind throws ClassCastException.
     */
    fun queryList(time: String, clazzId: String, pageNo: Int, pageSize: Int) {
        HttpMethod.getInstance()
            .queryStudentStatis(
                time, clazzId, pageNo, pageSize,

                ProgressSubscriber(
                    context as Activity,
                    true,
                    object : SubscriberOnNextListenter<StatisStudent> {
                        override fun next(t: StatisStudent) {
                            listener.queryListSuccess(t)
                        }

                        override fun getErr(code: Int) {

                        }

                    })
            )
    }
}
