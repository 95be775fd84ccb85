/*
 * Describes one video by title, url, cover and length.
 */
package com.solbero.jyb.model.bean

/**
 * Every field has a default, so VideoInfoBean() is valid; only title and cover can change.
 */
data class VideoInfoBean(
    var title: String? = null,
    val videoUrl: String? = null,
    var cover: String? = null,
    val length: Long = 0L
) {

}
