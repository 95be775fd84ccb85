/*
 * Immutable goods record holding current and original amounts, an enable status, a school id and
 * create/update audit fields.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

/**
 * Implements Serializable so instances can go through Java object serialization.
 */
data class Goods(
    val amount: Double,
    val createTime: String,
    val createUser: String,
    val description: Any,
    val enableStatus: Int,
    val id: String,
    val name: String,
    val originalAmout: Double,
    val remark: Any,
    val schoolId: String,
    val takeEffectNum: Int,
    val updateTime: Any,
    val updateUser: Any,
    val version: Int
) : Serializable
