/*
 * Queries a page of notices for a message type and optional class and school id arrays, and
 * deletes a notice by id, reporting results to the NoticeContract listener. Null arrays are passed
 * to HttpMethod unchanged.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.model.bean.NoticeBean
import com.solbero.jyb.mvp.contract.NoticeContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class NoticeModelImpl(val context: Context, val listner: NoticeContract.ModelListener) {
    
    fun queryNotice(classs: Array<String>?, msgType: String, page: String, size: String, schoolIds: Array<String>?) {
        HttpMethod.getInstance().queryNotice(classs,msgType,page,size,schoolIds,ProgressSubscriber((context as Activity),false,object : SubscriberOnNextListenter<NoticeBean>{
            override fun next(t: NoticeBean) {
                listner.queryNoticeSuccess(t)
            }

            override fun getErr(i: Int) {
                // Only query failures reach the listener, and the error code i is not passed on;
                // delNotice reports nothing on failure.
                listner.queryErr()
            }

        }))
    }

    fun delNotice(id: String) {
        HttpMethod.getInstance().delNotice(id,ProgressSubscriber((context as Activity),true,object : SubscriberOnNextListenter<Any>{
            override fun next(t: Any?) {
                listner.delNoticeSuccess()
            }

            override fun getErr(i: Int) {
            }

        }))
    }

}
