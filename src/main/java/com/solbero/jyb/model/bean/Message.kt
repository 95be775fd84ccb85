/*
 * Pairs a list of MessageBean entries with a noReadNum count that is stored separately from the
 * list.
 */
package com.solbero.jyb.model.bean

data class Message(
    val data: List<MessageBean>,
    val noReadNum: Int
)
