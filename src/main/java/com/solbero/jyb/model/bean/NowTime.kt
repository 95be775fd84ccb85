/*
 * Holds one time as text plus weekday and milliseconds, and is Serializable.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class NowTime(
        val dateTime: String,
        val format: String,
        val dayOfWeek: Int,
        val timeInMillis: Long
) : Serializable
