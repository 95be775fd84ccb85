/*
 * Serializable entry of identity, ic and name; exist starts false and can be changed later.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class FastFamily(
    val identity: String,
    val ic: Int,
    val name: String,
    var exist: Boolean = false
) : Serializable
