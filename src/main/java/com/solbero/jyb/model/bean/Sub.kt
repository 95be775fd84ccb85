package com.solbero.jyb.model.bean

/**
 * Every property, including those marked ignorable, takes part in equals, hashCode and copy. Times
 * are kept as text in yyyy-MM-dd HH:mm:ss form and must be parsed before comparing.
 */
data class Sub(
    val albumName: String,//专辑名称
    val author: String,//作者
    val columnId: String,//栏目ID
    val columnName: String,//栏目名称
    val commentCount: Any,//评论数量(废弃，可忽略)
    val cover: String,//封面url
    val createUserHeadPortrait: String,//创建人头像url
    val createUserName: String,//创建人用户名
    val enableStatus: Int,//内容状态（1在用，2暂停）
    val hasDraft: Boolean,//是否有草稿内容
    val hot: Int,//内容热度（废弃，可忽略）
    val id: String,//专辑ID
    val introduce: String,//简介
    val isFree: Boolean,//是否免费（true免费，false非免费）
    val itemCount: Any,//媒体数（废弃，可忽略）
    val likes: Int,//点赞数
    val offlineTime: String,//下线时间（格式：yyyy-MM-dd HH:mm:ss）
    val popular: Int,//内容流行值（废弃，可忽略）
    val popularSeq: Int,//内容流行sort（废弃，可忽略）
    val publishTime: String,//发布时间（格式：yyyy-MM-dd HH:mm:ss）
    val refreshTime: String,//刷新时间（废弃，可忽略）
    val source: String,//来源（应用的版本+包名+机型+系统）
    val topEndTime: String,//置顶结束时间（废弃，可忽略）
    val topExpire: Any,//置顶是否过期（废弃，可忽略）
    val topSeq: Int,//置顶sort(废弃，可忽略)
    val topStatus: Int,//置顶状态(废弃，可忽略）
    val type: Int,//媒体类型mediaAlbum_type,1音频，2视频，2专题，3系列
    val views: Int,//浏览量
    val createUser: String? = null//创建人ID（发布者）
)
