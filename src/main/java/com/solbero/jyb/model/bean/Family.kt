/*
 * Holds one family record tied to a student, class and school as a serializable value; only
 * familyRels and isAdmin can be reassigned, and isAdmin may be null.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class Family(
    val bindStatus: String,
    val clazzId: String,
    val inviteId: String,
    val familyHeadImg: String,
    val familyName: String,
    var familyRels: FamilyRels,
    val familySex: String,
    val familyTelephone: String,
    val familyUserId: String,
    val id: String,
    val schoolId: String,
    val studentId: String,
    var isAdmin: Boolean?,
    val activeDay: Int,
    val lastActive: String,
) : Serializable
