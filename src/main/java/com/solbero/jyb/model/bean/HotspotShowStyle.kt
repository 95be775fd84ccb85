/*
 * Serializable record of a description, name and integer index, the same shape as HotspotDataType.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class HotspotShowStyle(
    val describe: String,
    val index: Int,
    val name: String
) : Serializable
