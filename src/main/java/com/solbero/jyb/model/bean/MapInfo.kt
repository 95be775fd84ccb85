/*
 * Records one student's latitude, longitude and profile as a Serializable value, and only
 * rideStatus may be null.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class MapInfo(
    val createTime: String,
    val headerImg: String,
    val id: String,
    val latitude: Double,
    val longitude: Double,
    val pid: String,
    val rideStatus: Int?,
    val sex: Int,
    val studentId: String,
    val studentName: String
):Serializable
