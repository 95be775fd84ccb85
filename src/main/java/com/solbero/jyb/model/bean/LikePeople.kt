/*
 * Has the same fields as LikeInfo minus id and uuid, so equality ignores those.
 */
package com.solbero.jyb.model.bean

data class LikePeople (
    val _class: String,
    val clazzId: String,
    val praiseType: String,
    val relatedId: String,
    val schoolId: String,
    val sysUserId: String,
    val sysUserName: String
)
