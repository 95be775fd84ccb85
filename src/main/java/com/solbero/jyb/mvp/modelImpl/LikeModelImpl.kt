/*
 * Requests one page of the like list for a related id, with offsetId and pageSize passed as
 * strings, and hands the LikeBean to the LikeContract listener; the context must be an Activity
 * because it is cast for ProgressSubscriber.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.model.bean.LikeBean
import com.solbero.jyb.mvp.contract.LikeContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class LikeModelImpl(val context: Context, val listener: LikeContract.ModelListener) {
    
    fun queryList(offsetId: String, pageSize: String, relatedId: String) {
        HttpMethod.getInstance().queryLikeList(offsetId,  pageSize,relatedId,ProgressSubscriber((context  as Activity),false,object : SubscriberOnNextListenter<LikeBean>{
            override fun next(t: LikeBean) {
                listener.queryListSuccess(t)
            }

            override fun getErr(i: Int) {
            }

        }))
    }

}
