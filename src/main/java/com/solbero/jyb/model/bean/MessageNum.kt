package com.solbero.jyb.model.bean

/** Unread counts of the two kinds of notice. */
data class MessageNum(
    val unreadCommon: Int,
    val unreadPay: Int
)
