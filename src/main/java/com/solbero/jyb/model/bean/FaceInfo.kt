package com.solbero.jyb.model.bean

/**
 * Description:人脸和卡数据模型类
 */

data class FaceInfo(
    val cardStatus: Boolean?,
    val clazzId: String,
    val clazzName: String,
    val createTime: String,
    val createUser: String,
    val description: Any,
    val enableStatus: Int,
    val faceId: Any,
    val headerImg: Any,
    val id: String,
    val identity: Int,
    val images: List<String>,
    val machineNo: Any,
    val machineSyns: MachineSyns,
    val pinyin: Any,
    val remark: Any,
    val reportFaceTime: Any,
    val schoolId: String,
    val studentId: String,
    val studentName: String,
    val synchroToken: String,
    val updateTime: Any,
    val updateUser: Any,
    val userId: Any,
    val userName: Any,
    val version: Int
)
