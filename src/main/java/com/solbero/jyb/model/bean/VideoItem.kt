/*
 * Data holder for one school-linked entry: its placement, sort order, open days, morning and
 * afternoon time windows, and list of live info.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

/**
 * Only scene, the afternoon times, liveInfos and isOpen are var, so only these can change after
 * construction.
 */
data class VideoItem(
    val id: String,
    val version: Int,
    val createTime: String,
    val updateTime: Any,
    val createUser: String,
    val updateUser: Any,
    val description: Any,
    val remark: Any,
    val enableStatus: Int,
    val schoolId: String,
    var scene: String,
    val position: String,
    val sort: Int,
    val openDays: List<String>,
    val amOpenEndTime: String,
    val amOpenStartTime: String,
    var pmOpenEndTime: String,
    var pmOpenStartTime: String,
    val openDayText: String,
    var liveInfos: List<LiveInfo>,
    var isOpen: Boolean


): Serializable
