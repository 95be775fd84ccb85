/*
 * Loads the user's bound students through HttpMethod.findBB and passes the list or an error signal
 * to the ChooseContract listener. The context must be an Activity for the ProgressSubscriber cast.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context
import com.solbero.jyb.model.bean.BindBean
import com.solbero.jyb.mvp.contract.ChooseContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class ChooseModelImpl(val context: Context, val listener: ChooseContract.ModelListener) {

    fun findBaby() {
        // The request is wrapped in a ProgressSubscriber built with the true flag, like
        // AddBBModelImpl.
        HttpMethod.getInstance().findBB(ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<BindBean> {
            override fun next(t: BindBean) {
                // Only the students list is forwarded, and the other BindBean fields are discarded
                // here.
                listener.findBabySuccess(t.students)
            }

            // The error code is not passed on.
            override fun getErr(code: Int) {
                listener.findError()
            }

        }))
    }
}
