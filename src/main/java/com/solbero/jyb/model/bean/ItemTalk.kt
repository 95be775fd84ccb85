/*
 * ItemTalk holds one comment record from the interface, with its commenter details, its replies
 * and the condition for loading the next page. It also works as an expandable tree node for the
 * adapter. Its childNode getter hands out cNode only when type is 0, so only first-level comments
 * can be expanded.
 */
package com.solbero.jyb.model.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

//------------------------接口数据------------------------

data class ItemTalk(
    /**评论ID*/
    var offsetId: String="",
    /**评论子数据*/
    var cNode: MutableList<BaseNode>? = null,
    /**评论是第几级*/
    var type:Int=0,
    /**ID*/
    var uuid: String="",
    /**创建时间*/
    var createTime:String="",

    val updateTime: String="",
    /**被评论用户ID*/
    val createUser: String="",
    val updateUser: String="",
    /**评论内容*/
    var comment: String="",
    /**文章ID*/
    val relatedId: String="",
    /**评论类型*/
    val commentType: String="",
    /**回复ID*/
    val recCommentId: String="",
    /**回复人ID*/
    val recUserId: String="",
    /**回复人昵称*/
    val recUserName: String="",
    /**回复内容*/
    val recComment: String="",
    /**评论人ID*/
    var sysUserId: String="",
    /**评论人昵称*/
    var sysUserName: String="",
    /**评论人头像*/
    var userPortait: String="",
    /**评论人个性签名*/
    val personSign: String="",
    // 该评论下的回复列表（不包括回复的回复）
    val recComments: MutableList<ItemTalk>? = null,
    //下一页条件
    var recPage: PageBean?=null
): BaseExpandNode() {
    // 只有第一级评论才有子节点
    override val childNode: MutableList<BaseNode>?
        get() = if (type == 0){
            // The children come from cNode, which can still be null, and then there is nothing to
            // expand.
            cNode
        } else {
            // Any nonzero level, for example type 1, returns null even if cNode was filled, so
            // those children are never shown.
            null
        }
}
