/*
 * Page request details: offset, page number, size, paged flags and Sort.
 */
package com.solbero.jyb.model.bean

data class Pageable(
    val offset: Int,
    val pageNumber: Int,
    val pageSize: Int,
    val paged: Boolean,
    val sort: Sort,
    val unpaged: Boolean
)
