/*
 * Seven immutable string fields; `package` is backquoted because package is a Kotlin keyword.
 */
package com.solbero.jyb.model.bean

data class Extra(val appid: String,
                 val noncestr: String,
                 val `package`: String,
                 val partnerid: String,
                 val prepayid: String,
                 val sign: String,
                 val timestamp: String)
