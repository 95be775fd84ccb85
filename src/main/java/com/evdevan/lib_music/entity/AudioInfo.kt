/*
 * Holds one mutable, serializable snapshot of an audio item's playback state, with every field
 * defaulting to null, zero or false until set.
 */
package com.evdevan.lib_music.entity

import com.evdevan.lib_music.enumType.MusicStatus
import java.io.Serializable

class AudioInfo: Serializable {
    //视频id
     var relDataId:String?=null
    //播放状态
     var audioStatus: MusicStatus? = null
    //拖动进度条位置
     var seekTo:Int=0
    //播放位置
     var playIngPosition:Int=0
    //播放的正在下载百分比
     var percent:Int=0
    //当前播放位置
     var currentPosition:Int=0
    //总时长
     var duration:Int=0
    //加载中
     var isBuffer:Boolean = false
}
