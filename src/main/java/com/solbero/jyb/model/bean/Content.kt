/*
 * Holds one comment record with no default values, so every field must be supplied; createUser,
 * updateTime and updateUser are typed Any, so callers must check or cast them before use.
 */
package com.solbero.jyb.model.bean

data class Content(
    val comment: String,
    val commentType: String,
    val createTime: String,
    val createUser: Any,
    val idWorker: String,
    val personSign: String,
    val recComment: String,
    val recCommentId: String,
    val recUserId: String,
    val recUserName: String,
    val relatedId: String,
    val sysUserId: String,
    val sysUserName: String,
    val updateTime: Any,
    val updateUser: Any,
    val userPortait: String,
    val uuid: String
)
