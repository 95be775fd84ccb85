/*
 * Loads a page of collected items and deletes collected entries, relaying results to
 * CollectContract.ModelListener. The list request reports both success, with a MainBean, and
 * failure. Deletion reports only success.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.mvp.contract.CollectContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

/**
 *    desc   : 收藏的modelImpl
 */
class CollectModelImpl(val context: Context, val listener: CollectContract.ModelListener) {
    fun queryCollectList(pageNum: Int, size: Int) {
        // pageNum and size are forwarded unchanged. This subscriber is built with false, where the
        // other call here uses true.
        HttpMethod.getInstance()
                .queryCollectList(pageNum, size, ProgressSubscriber(context as Activity, false, object : SubscriberOnNextListenter<MainBean> {
                    override fun next(t: MainBean) {
                        listener.queryCollectListSuccess(t)
                    }

                    override fun getErr(i: Int) {
                        listener.queryCollectError()
                    }

                }))
    }

    fun delCollectList(map: Map<String, String>) {
        HttpMethod.getInstance()
                .delCollectList(map, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<Any?> {
                    override fun next(t: Any?) {
                        listener.delCollectListSuccess()
                    }

                    // Deletion errors do not reach the listener.
                    override fun getErr(i: Int) {}

                }))
    }
}
