/*
 * Wraps a list of SchoolInfo entries and adds no other data or behavior.
 */
package com.solbero.jyb.model.bean

data class Company(
    val list: List<SchoolInfo>
)
