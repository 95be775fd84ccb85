/*
 * Immutable data holding token and refreshToken, with times kept as strings; description, firmId
 * and remark are typed Any, so their shape goes unchecked.
 */
package com.solbero.jyb.model.bean

data class RefreshBean(
    val createTime: String,
    val createUser: String,
    val description: Any,
    val expireTime: String,
    val firmId: Any,
    val id: String,
    val refreshToken: String,
    val refreshValid: String,
    val remark: Any,
    val systemType: String,
    val token: String,
    val updateTime: String,
    val updateUser: String,
    val userId: String,
    val version: Int
)
