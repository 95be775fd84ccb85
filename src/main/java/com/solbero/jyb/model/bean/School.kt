/*
 * Bundles a PageBean with the list of ItemSchool entries it accompanies.
 */
package com.solbero.jyb.model.bean

data class School(val page: PageBean, val list: List<ItemSchool>)
