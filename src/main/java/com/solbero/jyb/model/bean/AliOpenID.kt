/*
 * Immutable pair of an openid string and an h5url string.
 */
package com.solbero.jyb.model.bean

data class AliOpenID (
        val openid: String,
        val h5url:String
)
