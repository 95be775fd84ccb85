/*
 * Pairs one PageBean with a list of ItemTalk entries; generated equality compares both.
 */
package com.solbero.jyb.model.bean

data class TalkBean(
    val page: PageBean,
    val list: List<ItemTalk>
)
