package com.solbero.jyb.model.bean

import java.io.Serializable

/**
 * @Description: Vip实体
 */
data class Vip(
    val schoolId: String,
    val effectTime: String,
    val expireTime: String
) : Serializable {
}
