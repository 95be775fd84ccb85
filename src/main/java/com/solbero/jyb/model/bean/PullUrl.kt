/*
 * Plain Serializable value holding three strings named flv, hls and rtmp.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class PullUrl(
    val flv: String,
    val hls: String,
    val rtmp: String
) : Serializable
