/*
 * Bundles a page of video items with live URLs, live details, a current time and monitor status.
 */
package com.solbero.jyb.model.bean

data class BBVideo(
    val page: PageBean,
    val liveUrls: List<String>,
    val list: List<ItemVideo>,
    val liveInfos: List<LiveInfo>,
    val currentTime: NowTime,
    val monitorStatus: Int,
    )
