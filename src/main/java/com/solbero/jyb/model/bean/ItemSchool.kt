/*
 * Holds one immutable school record in which the clazzIds list of ids sits alongside the full
 * clazzes list.
 */
package com.solbero.jyb.model.bean

/**
 * Fields typed Any take any non-null value, so readers must check the type before using it.
 */
data class ItemSchool(
    val clazzIds: List<String>,
    val createTime: String,
    val createUser: Any,
    val description: Any,
    val employeeId: String,
    val enableStatus: Int,
    val id: String,
    val jobStatus: String,
    val mobile: String,
    val name: String,
    val remark: Any,
    val schoolId: String,
    val schoolName: String,
    val sysAllow: List<String>,
    val title: String,
    val updateTime: Any,
    val updateUser: Any,
    val userId: String,
    val version: Int,
    val clazzes: List<Clazzes>
)
