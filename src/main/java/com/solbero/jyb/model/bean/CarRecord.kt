/*
 * Holds one immutable record tying a bus trip, student and user to start and end times and
 * pictures.
 */
package com.solbero.jyb.model.bean

/**
 * As a data class, equality, hashCode and copy cover all nineteen constructor fields.
 */
data class CarRecord(
    val busNo: String,
    val createTime: String,
    val description: Any,
    val endTime: String,
    val id: String,
    val isDown: Int,
    val mobile: String,
    val picture: List<String>,
    val pid: String,
    val plateNumber: String,
    val remark: String,
    val startTime: String,
    val studentId: String,
    val studentName: String,
    val tripId: String,
    val tripName: String,
    val type: Int,
    val userId: String,
    val userName: String
)
