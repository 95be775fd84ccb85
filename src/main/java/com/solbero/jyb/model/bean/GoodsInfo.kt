/*
 * Immutable record pairing an amount with a start and end effect period, an order type, and
 * payment, refund and audit fields.
 */
package com.solbero.jyb.model.bean

/**
 * Fields typed Any accept values of any type, so readers must cast them before use.
 */
data class GoodsInfo(
    val amount: Double,
    val createTime: String,
    val createUser: String,
    val description: String,
    val enableStatus: Int,
    val endEffect: String,
    val id: String,
    val mobile: Any,
    val orderItems: Any,
    val orderType: String,
    val payGatewayType: Any,
    val payId: Any,
    val payState: Any,
    val payTime: Any,
    val payTradeType: Any,
    val refundReason: Any,
    val refundTime: Any,
    val rejectReason: Any,
    val remark: Any,
    val startEffect: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
)
