/*
 * Runs the phone-code and login requests and reports their results to a
 * LoginContract.ModelListner. Login takes two chained requests. The login response stores the
 * session fields in BaseApplication.sp, then getUsetInfo fetches the profile, stores its fields
 * and only then calls loginSuccess. A failure in either request calls loginError. Every call casts
 * context to Activity for ProgressSubscriber, so a context that is not an Activity throws
 * ClassCastException.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.LoginBean
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.mvp.contract.LoginContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class LoginModelImpl(val context: Context, val listener: LoginContract.ModelListner) {
    //获取验证码
    fun getCode(phone: String, map: Map<String, String>) {
        // The response body is ignored: any successful reply calls getCodeSuccess, and any error
        // calls getCodeError.
        HttpMethod.getInstance().getCode(phone, map, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<Any> {
            override fun next(t: Any?) {
                listener.getCodeSuccess()
            }

            override fun getErr(code: Int) {
                listener.getCodeError()
            }
        }))
    }

    //登录
    fun login(map: Map<String, String>) {
        HttpMethod.getInstance().login(map, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<LoginBean> {
            override fun next(t: LoginBean) {
                BaseApplication.sp.putString(Constans.USERID, t.userId)
                BaseApplication.sp.putString(Constans.TOKEN, t.token)
                BaseApplication.sp.putString(Constans.USERNAME, t.username)
                BaseApplication.sp.putString(Constans.REFRESH, t.refresh)
                // The stored phone is compared before the new number is written two lines below. A
                // login with a different mobile than last time therefore blanks IDENTITY, and
                // getUsetInfo sets it again only if the profile request succeeds.
                if (ExtUtils.queryPhone() != map["mobile"]) {//换了用户
                    BaseApplication.sp.putString(Constans.IDENTITY, "")
                }
                BaseApplication.sp.putString(Constans.USER_PHONE, map["mobile"])
                getUsetInfo()
            }

            override fun getErr(code: Int) {
                listener.loginError()
            }
        }))
    }

    //获取用户信息
    private fun getUsetInfo() {
        HttpMethod.getInstance().getInfo(ProgressSubscriber(context as Activity, false, object : SubscriberOnNextListenter<UserInfoBean> {
            override fun next(t: UserInfoBean) {
                // ISVIP is true only when userVips is not empty; for example, an empty or absent
                // list stores false.
                BaseApplication.sp.putBoolean(Constans.ISVIP, !EmptyUtils.isEmpty(t.userVips))
                // Every successful profile load sets IDENTITY to PATRIARCH, which replaces the
                // blank written after a user change.
                BaseApplication.sp.putString(Constans.IDENTITY, UserIdentity.PATRIARCH.identity)
                BaseApplication.sp.putString(Constans.SEX, t.user.userSex)
                BaseApplication.sp.putString(Constans.USER_HEAD, t.user.userHeadPortait)
                listener.loginSuccess()
            }

            override fun getErr(code: Int) {
                listener.loginError()
            }
        }))
    }


}
