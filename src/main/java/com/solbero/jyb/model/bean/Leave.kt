package com.solbero.jyb.model.bean

/**
 * 出勤
 */
data class Leave(
        val beginTime: String,
        val endTime: String,
        val reason: String
)
