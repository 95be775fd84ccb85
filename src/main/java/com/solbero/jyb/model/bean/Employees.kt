/*
 * Immutable data class describing one employee record, holding string fields plus three lists. It
 * implements java.io.Serializable, so serializing an instance succeeds only if every Clazzes
 * element in clazzes is serializable too.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class Employees(val id: String,
                     val roleId: String,
                     val schoolId: String,
                     val schoolName: String,
                     val mobile: String,
                     val jobStatus: String,
                     val classNames: List<String>,
                     val allowLoginPC: String,
                     val title: String,
                     val userId: String,
                     val clazzIds: List<String>,
                     val sysAllow: List<String>,
                     val roleName: String,
                     val name: String,
                     val clazzes: List<Clazzes>) : Serializable
