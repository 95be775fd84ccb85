/*
 * Holds access and refresh tokens, their expiry, openid, scope and unionid.
 */
package com.solbero.jyb.model.bean

data class WechatInfo(
    val access_token:String,
    val expires_in:Int,
    val openid:String,
    val refresh_token:String,
    val scope:String,
    val unionid:String
)
