/*
 * Lists the students and employees returned together in one binding result.
 */
package com.solbero.jyb.model.bean

data class BindBean(
    val students: List<Student>,
    val employees: List<Employees>,
)
