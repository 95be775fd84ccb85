/*
 * Immutable value tying a currentDate string and weekDay to Course, Holiday, Leave and
 * StudentAttCensus.
 */
package com.solbero.jyb.model.bean

data class Record(
    val addCourse: Course,
    val currentDate: String,
    val holiday: Holiday,
    val leave: Leave,
    val studentAttCensus: StudentAttCensus,
    val weekDay: Int
)
