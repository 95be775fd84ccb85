/*
 * Pairs a PageBean with a list of ItemLike entries in one value.
 */
package com.solbero.jyb.model.bean

data class LikeBean(
        val page: PageBean,
        val list: List<ItemLike>
)
