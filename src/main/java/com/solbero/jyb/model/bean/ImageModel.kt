/*
 * Serializable holder for a mutable list of URL strings, which starts empty but may be set to
 * null.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class ImageModel(
    var urlList: MutableList<String>? = ArrayList(),
) : Serializable
