/*
 * Wraps one immutable codeUrl string in a data class.
 */
package com.solbero.jyb.model.bean

data class ExtraMsg(val codeUrl: String)
