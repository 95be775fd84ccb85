/*
 * Holds offset-based paging fields for a list response, with extra data carried in attach.
 */
package com.solbero.jyb.model.bean

data class Attach(
    val curOffset: String,
    val direction: String,
    val totalNum: Int,
    val hasNext: String,
    val nextOffset: String,
    val attach: MessageNum//附加信息
)
