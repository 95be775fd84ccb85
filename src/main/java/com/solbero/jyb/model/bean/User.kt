/*
 * Holds one user's account and profile data; Serializable lets instances pass through Java object
 * serialization.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class User(
    val addType: Any,
    val certNo: Any,
    val certType: Any,
    val createTime: String,
    val createUserId: Any,
    val education: Any,
    val email: Any,
    val unionId: String,
    val emergencyMobile: Any,
    val emergencyName: Any,
    val fallback: Boolean,
    val firmId: String,
    val id: String,
    var liveAdress: String,
    val mobile: String,
    val nickName: String,
    val password: String,
    val rejectRemark: Any,
    val roleId: Any,
    val roleIdList: Any,
    val roleName: Any,
    val salt: String,
    val status: String,
    val systemType: Any,
    var userBirthday: String,
    val userHeadPortait: String,
    val userNo: Any,
    var userSex: String,
    val userType: String,
    var username: String,
    var personSign : String
) : Serializable
