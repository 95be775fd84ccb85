/*
 * Loads one page of a list filtered by a numeric type and reports either queryListSuccess with the
 * MainBean or queryError to the listener. The shared HttpMethod instance performs the request, and
 * the callback in the ProgressSubscriber decides which of the two listener methods runs.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.mvp.contract.SubContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class SubListModelImpl(val context: Context, val listener: SubContract.ModelListener) {

    fun queryList(pageNo: Int, pageSize: Int, type: Int) {

        HttpMethod.getInstance()
            .querySubList(
                pageNo, pageSize, type,
                ProgressSubscriber(
                    context as Activity,
                    false,
                    object : SubscriberOnNextListenter<MainBean> {
                        override fun next(t: MainBean) {
                            listener.queryListSuccess(t)
                        }

                        // The error code is dropped here, so the listener learns only that the
                        // query failed, not which code came back.
                        override fun getErr(code: Int) {
                            listener.queryError()
                        }

                    })
            )

    }
}
