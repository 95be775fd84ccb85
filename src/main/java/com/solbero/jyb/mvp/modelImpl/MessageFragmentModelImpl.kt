/*
 * Loads one page of messages and passes the result, which may be null, straight to
 * MessageFragmentContract.ModelListener.getMessageSuccess.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context
import com.solbero.jyb.model.bean.Message
import com.solbero.jyb.mvp.contract.MessageFragmentContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class MessageFragmentModelImpl(val context: Context, val listener: MessageFragmentContract.ModelListener) {
    //获取消息
    fun queryMSG(pageNo: Int, pageSize: Int){
        // pageNo and pageSize go to the request unchanged. The context must be an Activity, or the
        // cast throws ClassCastException.
        HttpMethod.getInstance().queryMSG(pageNo,pageSize,ProgressSubscriber(context as Activity, false, object : SubscriberOnNextListenter<Message> {
            override fun next(t: Message?) {
                listener.getMessageSuccess(t)
            }

            override fun getErr(code: Int) {

            }

        }))
    }
}
