/*
 * Fetches the current user's profile through HttpMethod, hands the UserInfoBean to the
 * InfoContract listener, and then stores the user's sex in the shared preferences held by
 * BaseApplication.sp.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.mvp.contract.InfoContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class InfoModelImpl(val context: Context, val listener: InfoContract.ModelListener){

    fun getInfo(){
        HttpMethod.getInstance().getInfo(ProgressSubscriber((context as Activity),false,object :SubscriberOnNextListenter<UserInfoBean>{
            override fun next(t: UserInfoBean) {
                listener.getInfoSuccess(t)

                // This runs after the listener callback, so the listener sees the bean before the
                // SEX key is updated.
                BaseApplication.sp.putString(Constans.SEX,t.user.userSex)
            }

            override fun getErr(i: Int) {
            }

        }))
    }
}
