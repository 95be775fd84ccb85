package com.solbero.jyb.model.bean

/**
 * Three independent flags; nothing here forces sorted and unsorted to disagree.
 */
data class Sort(
    val empty: Boolean, //是否为空
    val sorted: Boolean, //是否开启排序
    val unsorted: Boolean //是否关闭排序
)
