/*
 * Serializable pair of column id and name, both defaulting to empty strings.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class ColumnInfo(
    val columnId:String="",
    val columnName:String=""
):Serializable
