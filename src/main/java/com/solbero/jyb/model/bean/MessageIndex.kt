package com.solbero.jyb.model.bean

/** One page of the message list, with the paging and unread counts in attach. */
data class MessageIndex(
    val attach: Attach,
    val list: MutableList<ItemMessage>
)
