/*
 * Pairs one page of Family records with the paging data in PageBean.
 */
package com.solbero.jyb.model.bean

data class FamilyBean(
    val page: PageBean,
    val list: List<Family>
)
