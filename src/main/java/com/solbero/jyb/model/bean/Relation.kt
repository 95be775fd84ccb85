package com.solbero.jyb.model.bean

/**
 * Selection fields are mutable and default to nothing selected, so a new Relation starts
 * unselected.
 */
data class Relation(
    val title: String,
    val familyRels: List<FamilyRels>,
    var check: Boolean = false,//是否选中当前行
    var checkItem: Int = -1 //选中item的下标 -1 无选中 >-1即选中
)
