/*
 * Describes one notice template record, with its styling strings, audit fields and a version
 * number.
 */
package com.solbero.jyb.model.bean

/**
 * Fields typed Any (description, remark, updateTime, updateUser) take any non-null value, and no
 * field here is nullable.
 */
data class NoticeModel(
    val createTime: String,
    val createUser: String,
    val description: Any,
    val enableStatus: Int,
    val templateName: String,
    val id: String,
    val background: String,
    val shading: String,
    val edge: String,
    val remark: Any,
    val updateTime: Any,
    val updateUser: Any,
    val version: Int
)
