/*
 * Holds one recipe entry with its date, type, status, school, audit fields and two dish lists.
 * BaseNode lets it sit in the adapter library's node tree, and Serializable lets it be passed
 * whole; var fields such as isEdit can be changed in place.
 */
package com.solbero.jyb.model.bean

import com.chad.library.adapter.base.entity.node.BaseNode
import java.io.Serializable

data class CookBook(
    val content: String? = null,
    val createInfo: String? = null,
    val createTime: String? = null,
    val createUser: String? = null,
    val description: String? = null,
    val dishes: List<DishesTemp>? = null,
    var dishesTemp: List<DishesTemp>? = null,
    val enableStatus: Int = 0,
    var id: String? = null,
    var recipesDate: String? = null,
    var recipesDateStr: String? = null,
    var recipesStatus: String? = null,
    var recipesType: String? = null,
    var remark: String? = null,
    var schoolId: String? = null,
    val updateInfo: String? = null,
    val updateTime: String? = null,
    val updateUser: String? = null,
    val version: Int = 0,
    var isEdit: Boolean = false,//是否处于编辑状态
    val shareUrl: String? = null,//分享的链接
    val shareImg: String? = null//分享的图片
) : BaseNode(), Serializable {
    /**
     * Always returns null, so the node adapter treats each CookBook as a leaf with no children to
     * expand.
     */
    override val childNode: MutableList<BaseNode>?
        get() = null
}
