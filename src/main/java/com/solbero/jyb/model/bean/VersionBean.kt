/*
 * Holds one app version record, with its apk path, size and update flags.
 */
package com.solbero.jyb.model.bean

/**
 * The description, remark, updateTime and updateUser fields are typed Any, so their shape is not
 * fixed by this class.
 */
data class VersionBean(
    val apkPath: String,
    val content: String,
    val createTime: String,
    val createUser: String,
    val description: Any,
    val enableStatus: Int,
    val id: String,
    val isUpdate: Int,
    val remark: Any,
    val status: Int,
    val systems: String,
    val updateTime: Any,
    val updateUser: Any,
    val version: Int,
    val versionNumber: String,
    val versionSize: Int
) {}
