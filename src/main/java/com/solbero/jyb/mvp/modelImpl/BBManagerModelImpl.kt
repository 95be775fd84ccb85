/*
 * Fetches student header info for a class and school through HttpMethod and relays success or
 * error to the BBManagerContract listener. A ProgressSubscriber bound to the Activity context
 * wraps the callback.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context
import com.solbero.jyb.model.bean.BBInfo
import com.solbero.jyb.mvp.contract.BBManagerContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

/**
 * 学生顶部信息
 */
class BBManagerModelImpl(val context: Context, val listener: BBManagerContract.ModelListener) {

    fun queryStudent(clazz: String, schoolId: String) {
        // The context is cast to Activity, so constructing this with a non-Activity context fails
        // at call time. The false flag differs from the true that AddBBModelImpl passes.
        HttpMethod.getInstance().queryStudent(clazz, schoolId, ProgressSubscriber(context as Activity, false, object : SubscriberOnNextListenter<BBInfo> {
            override fun next(t: BBInfo) {
                listener.queryStudentSuccess(t)
            }

            // The error code is dropped, and the listener only learns that the query failed.
            override fun getErr(code: Int) {
                listener.queryStudentError()
            }
        }))
    }

}
