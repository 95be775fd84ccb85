/*
 * Fetches a page of comments tied to a related id, starting from an offset id. It reports the
 * TalkBean to queryListSuccess or a failure to queryError. The request runs through the shared
 * HttpMethod instance, with a ProgressSubscriber carrying the callback.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.model.bean.TalkBean
import com.solbero.jyb.mvp.contract.TalkContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class TalkModelImpl(val context: Context, val listener: TalkContract.ModelListener) {

    /**
     * hasChild is used twice: as the last request flag and as the ProgressSubscriber's boolean, so
     * one argument sets both. The fourth request argument is always true. pageSize arrives as a
     * String and is passed through unparsed.
     */
    fun getList(offsetId: String, pageSize: String, relatedId: String, hasChild: Boolean) {
        HttpMethod.getInstance()
            .queryTalkList(offsetId, pageSize, relatedId, true, hasChild ,
                ProgressSubscriber(
                    context as Activity,
                    hasChild,
                    object : SubscriberOnNextListenter<TalkBean> {
                        override fun next(t: TalkBean) {
                            listener.queryListSuccess(t)
                        }

                        override fun getErr(code: Int) {
                            listener.queryError()
                        }

                    })
            )
    }

}
