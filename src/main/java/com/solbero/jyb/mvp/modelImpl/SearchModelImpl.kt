/*
 * Runs a paged keyword search and hands the decoded MainBean to the contract's model listener, or
 * calls searchError on failure. The shared HttpMethod instance sends the request. The anonymous
 * callback inside a ProgressSubscriber routes the outcome back, so the result arrives after search
 * has already returned.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.mvp.contract.SearchContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class SearchModelImpl(val context: Context, val listener: SearchContract.ModelListener) {

    /**
     * The context is cast to Activity on each call, so it must be an Activity or a
     * ClassCastException is thrown. findString, page and pageSize are passed through without
     * checks.
     */
    fun search(page: Int, pageSize: Int, findString: String) {

        HttpMethod.getInstance()
            .search(
                page, pageSize, findString,
                ProgressSubscriber(
                    context as Activity,
                    false,
                    object : SubscriberOnNextListenter<MainBean> {
                        override fun next(t: MainBean) {
                            listener.searchListSuccess(t)
                        }

                        override fun getErr(code: Int) {
                            listener.searchError()
                        }

                    })
            )

    }

}
