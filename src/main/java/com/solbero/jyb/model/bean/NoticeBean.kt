/*
 * Pairs a list of ItemNotice entries with the PageBean that describes their page.
 */
package com.solbero.jyb.model.bean

data class NoticeBean(
    val list: List<ItemNotice>,
    val page: PageBean
)
