/*
 * Groups one user record with its employee and VIP lists.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class UserInfoBean(
    val schoolIds: Any,
    val subjectRels: Any,
    val employees: List<Employees>,
    val tteacherInfo: Any,
    val user: User,
    val userVips: List<Vip>
) : Serializable{}
