/*
 * Clears the saved login session by overwriting each stored user field in BaseApplication.sp with
 * an empty string, or false for flags. It then posts a MessageEvent on the default EventBus so
 * subscribers learn of the logout.
 */
package com.solbero.jyb.common

import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.model.bean.MessageEvent
import org.greenrobot.eventbus.EventBus

class LoginOut {
    companion object {
        fun loginOutClean() {
            BaseApplication.sp.putString(Constans.USERID, "")
            BaseApplication.sp.putString(Constans.TOKEN, "")
            BaseApplication.sp.putString(Constans.USERNAME, "")
            BaseApplication.sp.putString(Constans.REFRESH, "")
            BaseApplication.sp.putString(Constans.IDENTITY, "")
            BaseApplication.sp.putString(Constans.SEX, "")
            BaseApplication.sp.putString(Constans.USER_HEAD, "")
            // The teacher and VIP flags are booleans, so they are reset to false rather than to an
            // empty string.
            BaseApplication.sp.putBoolean(Constans.ISTEACHER, false)
            BaseApplication.sp.putBoolean(Constans.ISVIP, false)
            val event = MessageEvent()
            event.msg = "退出登录"
            EventBus.getDefault().post(event)
        }
    }
}
