/*
 * Holds one card's numbers and status plus its owner; schoolId and userId are typed Any.
 */
package com.solbero.jyb.model.bean

data class Card(
    val cardStatus: String,
    val identity: Int,
    val innerNumber: String,
    val outNumber: String,
    val schoolId: Any,
    val userId: Any,
    val userName: String
)
