/*
 * Holds the fields of one notice message as optional strings, each defaulting to null.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

/**
 * Serializable lets instances go through Java object serialization, and any field may be left
 * null.
 */
data class NoticeMessage(
    val id: String? = null,
    val inviteId: String? = null,
    val msgType: String? = null,
    val clazzId: String? = null,
    val schoolId: String? = null,
    val clazzName: String? = null,
    val beginTime: String? = null


) : Serializable
