/*
 * Pairs paging info with one page's list of VideoItem entries.
 */
package com.solbero.jyb.model.bean

data class VideoTitle(
    val page: PageBean,
    val list: List<VideoItem>
)
