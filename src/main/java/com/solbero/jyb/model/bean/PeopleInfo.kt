/*
 * Pairs PageBean paging state with a LikePeople list that defaults to null.
 */
package com.solbero.jyb.model.bean

data class PeopleInfo(val page: PageBean, val list: List<LikePeople>? = null)
