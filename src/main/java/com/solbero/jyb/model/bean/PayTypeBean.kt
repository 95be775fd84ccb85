/*
 * Pairs an Int named ic with a title; both fields are mutable.
 */
package com.solbero.jyb.model.bean

data class PayTypeBean(
    var ic: Int, var title: String
)
