/*
 * Pairs a title with its explain text, and both are non-null strings.
 */
package com.solbero.jyb.model.bean

data class Limit (
    val title: String,
    val explain: String
)
