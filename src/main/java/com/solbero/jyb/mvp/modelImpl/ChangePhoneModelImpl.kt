/*
 * Wraps two phone-change requests: sending an SMS code to a number, and submitting the new mobile
 * number with that code. Each call goes through the HttpMethod singleton with a subscriber that
 * maps the outcome onto ChangePhoneContract.ModelListener. getCode reports both success and error,
 * while change reports only success.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.mvp.contract.ChangePhoneContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

/**
 *    desc   : 更改手机号
 */
class ChangePhoneModelImpl(val context: Context, val listener: ChangePhoneContract.ModelListener) {
    /**
     * 获取手机验证码
     */
    fun getCode(phone: String, map: Map<String, String>) {
        // The Context passed in must be an Activity, or the cast throws.
        HttpMethod.getInstance()
                .getCode(phone, map, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<Any?> {
                    override fun next(t: Any?) {
                        listener.getCodeSuccess()
                    }

                    override fun getErr(i: Int) {
                        listener.getCodeError()
                    }

                })
                )
    }

    fun change(mobile: String, smsCode: String) {
        HttpMethod.getInstance()
                .changePhone(mobile, smsCode, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<Any> {
                    override fun next(t: Any?) {
                        listener.changeSuccess()
                    }

                    // A failed change produces no listener call.
                    override fun getErr(i: Int) {}

                })
                )
    }
}
