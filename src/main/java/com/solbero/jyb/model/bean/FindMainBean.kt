/*
 * Groups three lists of MainItemBean, where only articleList can be reassigned.
 */
package com.solbero.jyb.model.bean

data class FindMainBean(
    var articleList: List<MainItemBean>,
    val audioAlbumList: List<MainItemBean>,
    val videoAlbumList: List<MainItemBean>
)
