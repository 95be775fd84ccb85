/*
 * Outcome of a payment, with gateway type, payment id and extra message.
 */
package com.solbero.jyb.model.bean

data class PayResult(
    val extraMsg: ExtraMsg,
    val payGatewayType: String,
    val payId: String,
    val success: Boolean
)
