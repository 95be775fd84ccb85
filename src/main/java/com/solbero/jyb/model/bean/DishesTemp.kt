/*
 * Carries one dish record as nullable strings, and is Serializable so Java serialization can write
 * it.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

/**
 * Every field defaults to null, so DishesTemp() is valid; only id and dishesImg can be reassigned.
 */
data class DishesTemp (
    var id : String? = null,
    var dishesImg : String?= null, // 图片名称
    val dishesImgUrl :String?=null, // 图片地址
    val dishesName:String?=null, // 菜名
    val dishesType:String?=null, // 菜式种类
    val dishesWeight:String?=null  // 重量 g
) : Serializable{
}
