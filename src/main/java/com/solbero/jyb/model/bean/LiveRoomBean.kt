/*
 * Pairs paging information with a list of live room items.
 */
package com.solbero.jyb.model.bean

data class LiveRoomBean(
    val page: PageBean,
    val list: List<LiveRoomItem>
)
