/*
 * Pairs one page of student statistics items with its paging data.
 */
package com.solbero.jyb.model.bean

data class StatisStudent(
    val page: PageBean,
    val list: List<ItemStatisStudent>
)
