/*
 * One page of Content items with its paging and sort metadata.
 */
package com.solbero.jyb.model.bean

/**
 * aggregations and scrollId are untyped Any values.
 */
data class PageData(
    val aggregations: Any,
    val content: List<Content>,
    val empty: Boolean,
    val first: Boolean,
    val last: Boolean,
    val maxScore: String,
    val number: Int,
    val numberOfElements: Int,
    val pageable: Pageable,
    val scrollId: Any,
    val size: Int,
    val sort: Sort,
    val totalElements: Int,
    val totalPages: Int
)
