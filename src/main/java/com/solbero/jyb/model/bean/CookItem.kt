package com.solbero.jyb.model.bean

import java.io.Serializable

/**
 * 做菜流程索引（做菜图集）
 */
data class CookItem(
    // 步骤内容
    var content: String,
    // 主键
    val id: String,
    // 图片列表
    var imageUrls: List<String>,
    // 图片地址
    var images: List<String>,
    // 步骤对应的菜谱时间
    val recipesDate: String,
    // 菜谱id
    val recipesId: String

):Serializable
