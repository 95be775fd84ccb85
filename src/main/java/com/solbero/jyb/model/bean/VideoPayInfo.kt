/*
 * Immutable data holder for a payment total, tied to a project and a split order number.
 */
package com.solbero.jyb.model.bean

data class VideoPayInfo(
    val payTotalMoney: String,
    val projectId: String,
    val projectName: String,
    val projectType: String,
    val splitOrderNumber: String
)
