package com.solbero.jyb.model.bean

/**
 * 请假实体类
 */
data class LeaveMSG(
        val beginTime: String,
        val clazzId: String,
        val endTime: String,
        val id: String,
        val leaveDay: Any,
        val leaveType: HotspotDataType,
        val reason: String,
        val schoolId: String,
        val studentId: String,
        val sysCodeSickId: Any
)
