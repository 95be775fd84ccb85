/*
 * Flat record of one code entry: its id, name and value, its type id and name, a parent id and a
 * state.
 */
package com.solbero.jyb.model.bean

data class Illness(
    val codeInfoId: String,
    val codeInfoName: String,
    val codeInfoValue: String,
    val codeTypeId: String,
    val codeTypeName: String,
    val parentId: String,
    val state: String
)
