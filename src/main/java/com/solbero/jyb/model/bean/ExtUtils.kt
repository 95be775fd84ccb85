/*
 * Reads the stored user's fields from BaseApplication.sp, each under a key from Constans. Nothing
 * here writes. A missing key falls back to an empty string, or to false for the VIP flag. isLogin
 * builds on queryToken.
 */
package com.solbero.jyb.model.bean

import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans

/** The stored login, read from the app's SharedPreferences. */
object ExtUtils {

/**
 * Any stored value other than "0" gives 1, including the missing-key default "". For example, no
 * entry gives 1, and only an explicit "0" gives 0.
 */
fun queryUserSex(): Int {
    val token = BaseApplication.sp.getString(Constans.SEX, "")
    return if (token != "0") 1 else 0
}

fun queryUserHead(): String {
    val token = BaseApplication.sp.getString(Constans.USER_HEAD, "")
    // The "" default means a missing key returns an empty string rather than null.
    return token!!
}

fun queryUserIdentity(): String {
    val token = BaseApplication.sp.getString(Constans.IDENTITY, "")
    return token!!
}

fun queryUserId(): String {
    val token = BaseApplication.sp.getString(Constans.USERID, "")
    return token!!
}

fun queryToken(): String {
    val token = BaseApplication.sp.getString(Constans.TOKEN, "")
    return token!!
}
fun queryNickName(): String {
    val nickname = BaseApplication.sp.getString(Constans.USERNAME, "")
    return nickname!!
}

fun isVIP(): Boolean {
    val vipStatus = BaseApplication.sp.getBoolean(Constans.ISVIP, false)
    return vipStatus
}

fun queryPhone(): String {
    val phone = BaseApplication.sp.getString(Constans.USER_PHONE, "")
    return phone!!
}

/**
 * This is false when no token was ever stored, because queryToken then returns "".
 */
fun isLogin(): Boolean {
    return EmptyUtils.isNotEmpty(queryToken())
}
}
