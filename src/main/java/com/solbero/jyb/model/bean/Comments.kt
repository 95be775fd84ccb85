/*
 * Carries a comment's text, ids and names as strings, all defaulting to empty; Serializable allows
 * Java object serialization.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class Comments(
    val commentId: String ="",
    var userId: String ="",
    var userName: String ="",
    var comment: String="",
    val recUserId: String ="",
    val recUserName: String ="",
    val recComment: String ="",
    ) : Serializable
