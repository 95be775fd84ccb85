/*
 * Holds one code info entry's id, name and value with its code type id and name.
 */
package com.solbero.jyb.model.bean

data class ExtraType(val codeInfoId: String,
                     val codeInfoName: String,
                     val codeInfoValue: String,
                     val codeTypeId: String,
                     val codeTypeName: String)
