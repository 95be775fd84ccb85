/*
 * Holds one invite application record as read-only fields, with value equality and copy from the
 * data class.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

/**
 * Java serialization of an instance needs the familyRels and description values to be serializable
 * too, or writing fails with NotSerializableException.
 */
data class InviteResult(
 val applyUser: String,
 val applyUserName: String,
 val birthday: String,
 val clazzId: String,
 val clazzImg: String,
 val clazzName: String,
 val createTime: String,
 val description: Any,
 val remark: String,
 val enableStatus: Int,
 val examiner: String,
 val examinerName: String,
 val familyRels: FamilyRels,
 val headPortait: String,
 val id: String,
 val phone: String,
 val schoolName: String,
 val sex: Int,
 val status: Int,
 val studentName: String
):Serializable
