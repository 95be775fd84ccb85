/*
 * Holds a class's attendance counts for one sign-in time, plus record and audit fields, and is
 * Serializable for Java serialization.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

/**
 * Every field has a default, and only className is var, so it can be filled in after construction.
 */
data class StatisBean(
        val classId: String = "",
        val classTotal: Int = 0,
        val clockInNum: Int = 0,
        val createTime: String = "",
        val createUser: String = "",
        val description: String = "",
        val enableStatus: Int = 0,
        val id: String = "",
        val noShowNum: Int = 0,
        val remark: String = "",
        val schoolId: String = "",
        var className: String = "",
        val sickNum: Int = 0,
        val signInTime: String = "",
        val thingNum: Int = 0,
        val updateTime: String = "",
        val updateUser: String = "",
        val version: String = ""
) : Serializable
