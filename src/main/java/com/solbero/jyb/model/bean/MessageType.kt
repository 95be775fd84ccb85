package com.solbero.jyb.model.bean

import java.io.Serializable

/** The kind of a message, sent as {index, name, describe}. */
data class MessageType(
    var index: Int,
    val name: String,
    var describe: String
) : Serializable
