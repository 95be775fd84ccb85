package com.solbero.jyb.model.bean

import java.io.Serializable

/** A type or status the server sends as {index, name, describe}, e.g. INVITE or 未读/已读. */
data class MsgType(
    var index: Int,
    val name: String,
    var describe: String
) : Serializable
