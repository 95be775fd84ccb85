/*
 * Pairs one PageBean with the list of Illness records it accompanies.
 */
package com.solbero.jyb.model.bean

data class IllnessBean(
    val page: PageBean,
    val list: List<Illness>
)
