/*
 * Groups a student's class, school and family-binding details in one immutable value.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

/**
 * Serializable works for Java serialization because every field here is a String.
 */
data class OtherInfo(
    val stuHeadUrl: String,
    val studentName: String,
    val clazzName: String,
    val clazzId: String,
    val schoolName: String,
    val familyRels: String,
    val inviteId: String,
    val bindStatus: String,
    val studentId: String,
    val familyUserId: String
) :Serializable
