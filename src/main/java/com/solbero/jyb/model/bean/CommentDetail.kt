/*
 * Pairs the current comment with page data; neither part can be null.
 */
package com.solbero.jyb.model.bean

data class CommentDetail(
    val nowComment: NowComment,
    val pageData: PageData
)
