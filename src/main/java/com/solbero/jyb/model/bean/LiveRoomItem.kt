/*
 * Holds one live room record as immutable values: times, creator, class links, cover image and
 * stream addresses.
 */
package com.solbero.jyb.model.bean

/**
 * Keeps a push address beside FLV, HLS and RTMP pull addresses and a replay address; fields typed
 * Any accept values of any type.
 */
data class LiveRoomItem(
    val classIds: List<String>,
    val classNames: List<String>,
    val content: Any,
    val coverImg: String,
    val createTime: String,
    val createUser: String,
    val createUserName: String,
    val description: Any,
    val enableStatus: Int,
    val id: String,
    val liveDuration: Int,
    val liveTime: String,
    val liveType: String,
    val name: String,
    val onlineTime: String,
    val publishTime: Any,
    val publishUser: String,
    val pullFlvStreamAddress: String,
    val pullHlsStreamAddress: String,
    val pullRtmpStreamAddress: String,
    val pushStreamAddress: String,
    val remark: Any,
    val replayAddress: String,
    val schoolId: String,
    val status: Int,
    val updateTime: Any,
    val updateUser: Any,
    val version: Int
)
