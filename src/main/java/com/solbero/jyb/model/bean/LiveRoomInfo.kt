/*
 * Holds one live room's details as an immutable value that Java serialization can write and read
 * back.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

/**
 * Serialization throws NotSerializableException unless the PullUrl object and the actual
 * releaseScope map instance are Serializable too.
 */
data class LiveRoomInfo(
    val coverImg: String,
    val createTime: Long,
    val liveDuration: Int,
    val publishUserHeadPortait: String,
    val liveId: String,
    val liveName: String,
    val liveStatus: Int,
    val liveType: String,
    val publishTime: Long,
    val publishUserId: String,
    val publishUserName: String,
    val pullUrl: PullUrl,
    val recordUrl: String,
    val releaseScope: Map<String,String>,
    val schoolId: String,
    val streamStatus: String
):Serializable
