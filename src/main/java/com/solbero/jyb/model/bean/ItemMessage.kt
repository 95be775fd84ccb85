/*
 * Holds one message or notice record as a Serializable data class, with every property defaulted
 * to null or zero, so it can be built from partial data.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

/**
 * Only ic and title can be reassigned, and equals, hashCode and copy use all seventeen constructor
 * properties.
 */
data class ItemMessage(
    var ic: Int = 0,
 val id: String? = null,
 val clazzName: String? = null,
 var title: String? = null,
 val msgType: FamilyRels? = null,
 val studentName: String? = null,
 val createTime: String? = null,
 val noticeType: FamilyRels? = null,
 val username: String? = null,
 val clazzId: String? = null,
 val clazzIds: List<String>? = null,
 val images: List<String>? = null,
 val otherInfo: OtherInfo? = null,
 val readStatus: FamilyRels? = null,
 val content: String? = null,
 val schoolId: String? = null,
 val studentId: String? = null
) : Serializable
