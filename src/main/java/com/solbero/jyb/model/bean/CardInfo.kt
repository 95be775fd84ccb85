/*
 * Wraps a list of Card values in a single object.
 */
package com.solbero.jyb.model.bean

data class CardInfo(
    val list: List<Card>
)
