/*
 * Paging state in which only totalNum can change after construction.
 */
package com.solbero.jyb.model.bean

data class PageBean(
    val pageNo: Int,
    val pageSize: Int,
    var totalNum: Int,
    val totalPage: Int
)
