/*
 * Holds the phone, SMS code and unionId sent together for a binding.
 */
package com.solbero.jyb.model.bean

data class WechatBind(var phone:String,var smsCode:String,var unionId:String)
