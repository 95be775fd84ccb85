package com.solbero.jyb.model.bean

/**
 * 电子炉地址
 */
data class Cooker (
    //紧急下锅时间
    val expireDate:String,
    //flowUrl
    val flowUrl:String,
    //id
    val id:String,
    //开始做菜时间
    val startTime:String,
    //最晚做菜时间
    val stopTime:String

)
