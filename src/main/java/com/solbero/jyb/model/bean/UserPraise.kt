/*
 * One praise record, linked to another item by relatedId.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

/**
 * All fields default to empty strings, so an instance can be built with no arguments; only uuid
 * can be reassigned.
 */
data class UserPraise(
    val personSign: String="",
    val sysUserName: String = "",
    val createTime: String = "",
    val praiseType: String = "",
    val _class: String = "",
    val sysUserId: String = "",
    val id: String = "",

    var uuid: String = "",
    val relatedId: String = ""
) : Serializable{}
