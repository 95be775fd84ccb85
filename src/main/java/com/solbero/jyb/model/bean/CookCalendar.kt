/*
 * Pairs a date string, empty by default, with an optional item.
 */
package com.solbero.jyb.model.bean

data class CookCalendar(
    var date: String = "",
    var item: CookCalendarItem? = null
)
