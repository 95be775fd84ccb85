/*
 * Describes one relation option by its name, description and integer index.
 */
package com.solbero.jyb.model.bean

data class RelationBean(
    val describe: String,
    val index: Int,
    val name: String
)
