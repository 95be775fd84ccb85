/*
 * Pairs paging data with one page of students, and can be serialized whole.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class BBInfo(
    val page: PageBean,
    val list: List<Student>,
) : Serializable
