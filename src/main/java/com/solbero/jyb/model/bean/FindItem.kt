/*
 * Models one item of a feed-style list, carrying its text, counters, times and flags, and reports
 * its layout kind to a multi-type list adapter through MultiItemEntity. Being Serializable lets a
 * whole item be written with Java serialization, for example into an Intent or Bundle.
 */
package com.solbero.jyb.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Only type is a var, defaulting to 1, so the item's layout kind can change after construction.
 * Java serialization throws NotSerializableException if an Any field holds a non-serializable
 * object.
 */
data class FindItem(
    var type: Int = 1,
    val allowComment: Boolean,
    val allowPraise: Boolean,
    val area: Any,
    val city: Any,
    val clazzId: Any,
    val columnId: String,
    val columnName: String,
    val commentNums: Int,
    val comments: Any,
    val content: String,
    val coverUrl: String,
    val coverUrls: ArrayList<String>? = null,
    val createTime: String,
    val entries: String,
    val fromOperator: Boolean,
    val headPortrait: Any,
    val hotspotDataType: HotspotDataType,
    val hotspotShowStyle: Any,
    val id: String,
    val listComment: Boolean,//评论列表
    val popEndTime: String,
    val popStatus: Int,
    val praiseNums: Int,
    val praises: Any,
    val province: Any,
    val publishTime: String,
    val publisher: Any,
    val publisherId: String,
    val publisherSex: Any,
    val readCounter: Int,
    val refreshTime: String,
    val relDataId: String,// 数据id
    val resourceURLs: Any,
    val schoolId: Any,
    val schoolIds: Any,
    val shareUrl: Any,
    val showPraise: Boolean,//是否显示点赞
    val title: String,
    val topSeq: Int,
    val updateTime: String,
    val userId: Any,
    val userPraise: Int// 当前用户对该数据点赞次数（1：已点赞 0：未点赞）
) : MultiItemEntity, Serializable {
    /**
     * Reads type on every access, so a later change to type takes effect the next time the adapter
     * asks.
     */
    override val itemType: Int
        get() = type

}
