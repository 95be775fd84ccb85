/*
 * Immutable article record in which every property is non-nullable; description, publishTime,
 * remark, updateTime and updateUser are typed Any, so callers must check their runtime type before
 * use.
 */
package com.solbero.jyb.model.bean

data class ArticleBean(
    val author: String ,
    val click: Int ,
    val content: String ,
    val createTime: String ,
    val createUser: String ,
    val description: Any ,
    val enableStatus: Int ,
    val heat: Int ,
    val id: String ,
    val keyword: String ,
    val offlineTime: String ,
    val onlineTime: String ,
    val publishTime: Any ,
    val publishUser: String ,
    val remark: Any ,
    val source: String ,
    val status: Int ,
    val summary: String ,
    val videoPath: String ,
    val title: String ,
    val updateTime: Any ,
    val updateUser: Any ,
    val version: Int ,
    val views: Int
)
