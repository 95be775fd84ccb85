package com.solbero.jyb.model.bean

/**
 * @describe:封装出勤，缺勤和请假的人数
 */
data class StatisticMoth(
    val numAttendance: Int,
    val absence: Int,
    val leave: Int
)
