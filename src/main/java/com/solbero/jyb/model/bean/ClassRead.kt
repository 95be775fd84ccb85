/*
 * Immutable, serializable record of a notice's read status for one class, with reader and unread
 * counts, audit fields and an allRead flag.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

/**
 * Fields typed Any take any non-null value, with no type checks.
 */
data class ClassRead(
    val clazzId: String,
    val countReader: Int,
    val countUnread: Int,
    val createTime: String,
    val createUser: String,
    val description: Any,
    val enableStatus: Int,
    val estReceiver: Int,
    val id: String,
    val msgType: String,
    val noticeId: String,
    val noticeType: String,
    val remark: Any,
    val schoolId: String,
    val studentId: Any,
    val updateTime: Any,
    val updateUser: Any,
    val version: Int,
    val clazzName:String,
    val allRead:Boolean
):Serializable
