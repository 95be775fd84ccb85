/*
 * Holds one entry for a multi-type list, carrying post text, publisher details, media links,
 * counters and praise and comment lists. The adapter picks the entry's layout from itemType, and
 * itemType always mirrors the mutable type field. Being Serializable lets the bean be passed
 * whole. Every nested object it holds, such as the praises, comments and columnInfo values, must
 * also be Serializable, or writing the bean fails at runtime.
 */
package com.solbero.jyb.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Only var
 * fields, such as praiseNums, commentNums and isSelect, can be changed in place after
 * construction.
 */
data class MainItemBean (
    var type: Int = 1,
    var dynamicType: Int = 1,
    var isFirstArticle:Boolean=false,
    var readCounter: Long = 0L,//阅读数
    var uuid:String?=null,
    var fromOperator:Boolean? = false,
    val clazzId     :String? = null,
    var content     :String? = null,
    val createTime  :String? = null,
    val createUser  :String? = null,
    val entries     :String? = null,
    val headPortrait:String? = null,
    val userPortait :String? = null,
    val hotspotDataType:HotspotDataType? = null,
    val hotspotShowStyle:HotspotShowStyle? = null,
    var id          :String? = null,
    val listPraiseComment:Boolean? = null,
    val publishTime: String? = null,
    val activityDate: String? = null,
    val publisher   :String? = null,
    val publisherId :String? = null,
    val appellation     :String? = null,
    val empName     :String? = null,
    var relDataId   :String? = null,
    var itemId      :String? = null,
    val resourceURLs:List<String>? = null,
    val images      :List<String>? = null,
    val imageUrls   :List<String>? = null,
    val schoolId    :String? = null,
    val showPraiseComment:Boolean = false,
    var title       :String? = null,
    val publisherSex:String? = null,
    val userId      :String? = null,
    var albumId:String? = null,
    val mediaPath:String? = null,
    var albumChildId:String? = null,
    var praiseNums: Int = 0, //点赞数量,
    var commentNums: Int = 0, //评论数量,
    val shareUrl    :String? = null,
    val columnInfo  :ColumnInfo? = null,
    val columnName:String? = null,
    var praises     :ArrayList<Praises>? = null,
    var comments    :ArrayList<Comments>? = null,
    var userPraise: UserPraise? = null,
    val coverUrl    :String? = null,
    val coverUrls    :ArrayList<String>? = null,
    var isSelect: Boolean = false,
    val videoPath: String? = null,
    val videoCover: String? = null,
    val liveUrl:String? = null
):MultiItemEntity, Serializable {
    // This getter reads type on every call instead of storing a copy. With the default, itemType
    // is 1 until type is reassigned.
    override val itemType get() = type

}
