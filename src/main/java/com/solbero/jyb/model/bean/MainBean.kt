/*
 * Groups one page of main items with their paging data and a separate list of banner items.
 */
package com.solbero.jyb.model.bean

data class MainBean(
    val list: List<MainItemBean>,
    val page: PageBean,
    val banners: List<MainItemBean>
)
