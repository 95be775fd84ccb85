/*
 * Wraps three collect requests for one source id: query, add and delete. Each method makes one
 * HttpMethod call and forwards its success value to the ItemDetailContract listener. The context
 * is cast to Activity for ProgressSubscriber, so it must be an Activity or a ClassCastException is
 * thrown.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.mvp.contract.ItemDetailContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class ItemDetailModelImpl(val context: Context, val listener: ItemDetailContract.ModelListener) {
    
    fun queryCollect(sourceId:String) {
        // When the user is not logged in, no request is made and queryCollectSuccess is never
        // called; addCollect and delCollect have no such check.
        if(!ExtUtils.isLogin())
            return
        HttpMethod.getInstance().queryCollect(sourceId,ProgressSubscriber((context as Activity),true,object : SubscriberOnNextListenter<Boolean>{
            override fun next(t: Boolean?) {
                // A null result is dropped rather than passed on.
                t?.let { listener.queryCollectSuccess(it) }
            }

            override fun getErr(i: Int) {
            }

        }))
    }

    fun addCollect(sourceId: String, type: String) {

        HttpMethod.getInstance().addCollect(sourceId,type,ProgressSubscriber((context as Activity),true,object : SubscriberOnNextListenter<Any>{
            override fun next(t: Any) {
                listener.addCollectSuccess(t)
            }

            override fun getErr(i: Int) {
            }

        }))
    }

    fun delCollect(sourceId: String) {

        HttpMethod.getInstance().delCollect(sourceId,ProgressSubscriber((context as Activity),true,object : SubscriberOnNextListenter<Any>{
            override fun next(t: Any) {
                listener.delCollectSuccess(t)
            }

            override fun getErr(i: Int) {
            }

        }))
    }

}
