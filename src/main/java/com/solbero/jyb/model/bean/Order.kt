/*
 * Holds one order as an immutable record, keeping times as strings and the amount as a Double, so
 * date parsing and money arithmetic are left to callers.
 */
package com.solbero.jyb.model.bean

/**
 * Fields typed Any carry no fixed shape, so readers must check their runtime type before using
 * them.
 */
data class Order(
    val agentCompanyId: String,
    val amount: Double,
    val createTime: String,
    val createUser: String,
    val description: String,
    val enableStatus: Int,
    val endEffect: String,
    val id: String,
    val iosAmt: Any,
    val mobile: Any,
    val orderItems: Any,
    val orderStatus: String,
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
    val schoolId: String,
    val startEffect: String,
    val updateTime: String,
    val updateUser: String,
    val version: Int
)
