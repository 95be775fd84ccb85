/*
 * Carries one buffering update: percent, position, duration and whether buffering is active.
 */
package com.solbero.jyb.model.bean

data class Buffer(
    val percent: Int,
    val position: Int,
    val duration: Int,
    val isBuffer: Boolean

)
