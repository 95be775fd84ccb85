package com.solbero.jyb.model.bean

/**
 * 视频
 */

data class ItemVideo(
        var videoType:Int = 0,
        val coverUrl:String? = null,
        val _class:String? = null,
        val category:String? = null,
        val clazzId:String? = null,
        val createTime:String? = null,
        val readState:Int = 0,
        val schoolId:String? = null,
        val sorter:Int = 0,
        val title:String? = null,
        val updateTime:String? = null,
        var uuid:String? = null,
        var vedioURLs:List<String>? = null,
        var likeStatus:Int = 0,
        var likeNum:Int= 0,
        var talkNum:Int = 0,
        var duration:Int = 0,
        var currentPosition:Int = 0
 )
