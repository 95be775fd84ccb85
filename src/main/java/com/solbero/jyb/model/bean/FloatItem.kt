/*
 * Pairs an integer ic with a name; both are read-only and defaulted.
 */
package com.solbero.jyb.model.bean

data class FloatItem(
    val ic: Int = 0,
    val name: String = ""
)
