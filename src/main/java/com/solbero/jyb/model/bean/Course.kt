package com.solbero.jyb.model.bean

/** A course added to a day of the attendance calendar. */
class Course
