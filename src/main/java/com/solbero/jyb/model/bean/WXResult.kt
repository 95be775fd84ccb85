package com.solbero.jyb.model.bean

/**
 * 支付结果类
 */
data class WXResult(
    val code: Int,
    val extraMsg: Extra,
    val payId: String,
    val payTradeType: String,
    val success: Boolean,
    val type: String
)
