package com.solbero.jyb.model.bean

// 日常统计学生项
data class ItemStatisStudent(
    val reason: String,
    val attType: String,
    val extraId: String,
    val extraMsg: String,
    val header: String,
    val id: String,//  学生Id
    val name: String,
    val relId: String,
    val extraType: ExtraType
)
