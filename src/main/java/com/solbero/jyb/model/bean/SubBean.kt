package com.solbero.jyb.model.bean

import java.io.Serializable

/**
 * currentPosition counts milliseconds but length counts seconds, so length 90 ends at 90000.
 * Changing the var fields changes hashCode while the object sits in hashed collections.
 */
data class SubBean(
    val id: String,//专辑ID
    val author: String,//作者
    val cover: String,//封面url/
    val hasDraft: Boolean,//是否有草稿内容
    val length: Int,//长度 （单位：秒，视频为长度，音频为音频时长）
    val mediaAlbumId: String,//绑定专栏ID
    var mediaPath: String,//存放位置
    val name: String,//媒体名称
    val sort: Int,//排序(废弃，可忽略)
    val type: Int,//媒体类型mediaAlbum_type,1音频，2视频，2专题，3系列
    val uploadType: Int,//上传类型，1上传，2二创
    val isFree: Boolean,//是否免费(true 免费/false 非免费)
    var currentPosition: Int,//当前播放位置 单位/毫秒
    var isPlaying: Boolean,//是否在播放
) : Serializable
