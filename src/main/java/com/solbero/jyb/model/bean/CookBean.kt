/*
 * Holds one recipe record: its date range, class, image and item lists, and an optional share
 * link; Serializable lets Java serialization write the whole record, which works only if CookItem
 * is serializable too.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

/**
 * shareUrl is the only nullable field with a default, so a constructor call may omit it.
 */
data class CookBean(
    val name: String,//菜谱名称
    val appellation: String,
    val beginDate: String,//开始日期
    val clazzIds: MutableList<String>,//班级id列表
    val clazzNames: MutableList<String>,//班级名称列表
    val createTime: String,//创建时间
    val createUser: String,
    val enableStatus: String,
    val endDate: String,//截止日期
    val id: String,
    val imageUrls: MutableList<String>,//全路径
    val images: MutableList<String>,//菜谱图片
    val schoolId: String,
    val recipeItems: MutableList<CookItem>,

    val shareUrl:String? = null
):Serializable
