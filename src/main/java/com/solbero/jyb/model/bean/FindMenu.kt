/*
 * Pairs a list of FindMenuItem entries with a PageBean; both are required and read-only.
 */
package com.solbero.jyb.model.bean

data class FindMenu(
    val list: List<FindMenuItem>,
    val page: PageBean
)
