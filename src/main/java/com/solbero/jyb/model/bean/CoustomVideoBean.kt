package com.solbero.jyb.model.bean

/**
 * msg 提示
 * code 反馈码
 * t 一个泛型类
 */
data class CoustomVideoBean<T>(
    var msg : String,
    var code : Int,
    var t : T
)
