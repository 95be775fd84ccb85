package com.solbero.jyb.common

import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.LoginBean
import com.solbero.jyb.model.bean.MessageEvent
import com.solbero.jyb.model.bean.UserInfoBean
import org.greenrobot.eventbus.EventBus

/** Stores and clears the signed-in parent. */
object LoginUtil {

    fun setLoginInfo(t: LoginBean) {
        BaseApplication.sp.putString(Constans.USERID, t.userId)
        BaseApplication.sp.putString(Constans.TOKEN, t.token)
        BaseApplication.sp.putString(Constans.USERNAME, t.username)
        BaseApplication.sp.putString(Constans.REFRESH, t.refresh)
        // Another phone number is another user: the stored identity goes.
        if (ExtUtils.queryPhone() != t.mobile) {
            BaseApplication.sp.putString(Constans.IDENTITY, "")
        }
        BaseApplication.sp.putString(Constans.USER_PHONE, t.mobile)
    }

    fun setUserInfoToLogin(t: UserInfoBean) {
        BaseApplication.sp.putBoolean(Constans.ISVIP, !t.userVips.isNullOrEmpty())
        BaseApplication.sp.putString(Constans.IDENTITY, UserIdentity.PATRIARCH.identity)
        BaseApplication.sp.putString(Constans.SEX, t.user.userSex)
        BaseApplication.sp.putString(Constans.USER_HEAD, t.user.userHeadPortait)
        BaseApplication.sp.putString(Constans.WECHATBIND, t.user.unionId)
        // The screens that show the user reload on it, as they clear on LoginOut's "退出登录".
        EventBus.getDefault().post(MessageEvent().apply { msg = "登录成功" })
    }

    fun loginOutClean() = LoginOut.loginOutClean()
}
