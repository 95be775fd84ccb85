/*
 * Fetches the video title data for a school and hands the parsed VideoTitle to the listener's
 * queryTitleSuccess. The HttpMethod singleton runs the request, and an anonymous
 * SubscriberOnNextListenter carries its result to the listener.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.model.bean.VideoTitle
import com.solbero.jyb.mvp.contract.BBVideoContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

/**
 *    desc   : 宝宝视频列表
 */
class BBVideoModelImpl(val context: Context, val listener: BBVideoContract.ModelListener) {
    fun queryTitle(schoolId: String) {
        // The context must be an Activity; otherwise the cast throws ClassCastException.
        HttpMethod.getInstance()
                .queryVieoTitle(schoolId, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<VideoTitle> {
                    override fun next(t: VideoTitle) {
                        listener.queryTitleSuccess(t)
                    }

                    // On error nothing reaches the listener.
                    override fun getErr(i: Int) {

                    }

                }))
    }
}
