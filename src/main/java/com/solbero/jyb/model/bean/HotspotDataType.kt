/*
 * Serializable record pairing a description and name with an integer index.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class HotspotDataType(
    val describe: String,
    val index: Int,
    val name: String
) : Serializable
