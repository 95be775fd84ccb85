/*
 * Holds one praise record as read-only string fields, compared by value.
 */
package com.solbero.jyb.model.bean

/**
 * Not Serializable, so Java serialization rejects it.
 */
data class ItemLike(
    val uuid: String,
    val createTime: String,
    val updateTime: String,
    val createUser: String,
    val updateUser: String,
    val relatedId: String,
    val praiseType: String,
    val sysUserId: String,
    val sysUserName: String,
    val userPortait: String,
    val personSign: String
)
