/*
 * Immutable record of one event: action, message content, sender name and portrait, recipient,
 * message type, live id and count, and status.
 */
package com.solbero.jyb.model.bean

data class SSEEvent(
    val action: String,
    val id: String,
    val liveId: String,
    val msgContent: String,
    val msgFromId: String,
    val msgFromUser: String,
    val msgFromUserPortrait: String,
    val msgTo: String,
    val msgType: String,
    val type: String,
    val liveCount: Int,
    val userId: String,
    val status: String
)
