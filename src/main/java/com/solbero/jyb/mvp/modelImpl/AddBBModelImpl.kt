/*
 * Sends the add-student form through HttpMethod and reports only success to the ADDBBContract
 * listener. The context must be an Activity, because it is cast for ProgressSubscriber.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context
import com.solbero.jyb.mvp.contract.ADDBBContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class AddBBModelImpl(val context: Context,
                     val listener: ADDBBContract.ModelListener) {

    fun add(map: Map<String, String>) {
        // The cast throws ClassCastException if given an application or service context.
        HttpMethod.getInstance().addStudent(map, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<Any> {
            // The response body is ignored: any delivered value, null included, counts as success.
            override fun next(t: Any?) {
                listener.addSuccess()
            }

            override fun getErr(code: Int) {

            }
        }))
    }

}
