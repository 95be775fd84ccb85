package com.solbero.jyb.model.bean

/** An invitation to join a child's family. bindStatus is APPLY, PASS or REJECT. */
data class MessageInvite(
    val bindStatus: MsgType,
    val clazzId: String,
    val familyRels: FamilyRels,
    val fromRels: FamilyRels,
    val schoolId: String,
    val schoolName: String,
    val studentHeadImg: String,
    val studentId: String,
    val studentName: String
)
