/*
 * Holds a login result: token and refresh values, expire, plus user identity fields.
 */
package com.solbero.jyb.model.bean

data class LoginBean(
    val expire: Int,
    val nickName: String,
    val username: String,
    val refresh: String,
    val token: String,
    val userId: String,
    val userStatus: String,
    val mobile: String
)
