/*
 * Carries nine non-null string fields, and data-class equality and copy cover all nine.
 */
package com.solbero.jyb.model.bean

data class LikeInfo (
    val _class: String,
    val clazzId: String,
    val id: String,
    val praiseType: String,
    val relatedId: String,
    val schoolId: String,
    val sysUserId: String,
    val sysUserName: String,
    val uuid: String
)
