/*
 * A mutable, Serializable entry with an optional child list; checkItem defaults to -1 and check to
 * false.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class ClassBean(
    var title: String = "",
    var listChild: List<Clazzes>? = null,
    var check: Boolean = false,
    var checkItem: Int = -1
) : Serializable
