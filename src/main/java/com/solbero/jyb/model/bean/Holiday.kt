package com.solbero.jyb.model.bean

/**
 * @Description:节假日选择
 */
data class Holiday(
    val type: String,
    val name: String,
    val description: String
)
