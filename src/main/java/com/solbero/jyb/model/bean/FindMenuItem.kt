/*
 * Holds one menu entry in read-only fields that all have defaults; implementing Serializable
 * allows Java serialization of instances.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class FindMenuItem(
    val createTime: String? = null,
    val createUser: String? = null,
    val description: Any? = null,
    val enableStatus: Int = 0,
    val id: String? = null,
    val logo: String? = null,
    val name: String? = null,
    val remark: Any? = null,
    val sequence: Int = 0,
    val status: Int = 0,
    val updateTime: String? = null,
    val updateUser: String? = null,
    val version: Int = 0,
    val ic: Int = 0
) : Serializable
