/*
 * Holds attendance totals, their image fields and the per-entry AttendanceInfo list.
 */
package com.solbero.jyb.model.bean

data class StudentAttCensus(
    val income: String,
    val leave: String,
    val incomeImg: String,//未到图片
    val leaveImg: String,//离校图片
    val attendanceInfo: MutableList<AttendanceInfo>
)
