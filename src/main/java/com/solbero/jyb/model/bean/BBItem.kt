/*
 * Holds one student record with school, class and contact details; as a BaseNode it can sit in
 * node-based adapter lists, and Serializable lets it be passed whole.
 */
package com.solbero.jyb.model.bean

import com.chad.library.adapter.base.entity.node.BaseNode
import java.io.Serializable

data class BBItem(
    val birthTime: String,
    val clazzId: String,
    val clazzName: String,
    val contactNum: String,
    val contacts: String,
    val headerImg: String,
    val id: String,
    val name: String,
    val schoolId: String,
    val schoolName: String,
    val sex: Int,
    val stuStatus: Any
) : BaseNode(),Serializable{
    /**
     * Returning null makes every item a leaf with no child nodes.
     */
    override val childNode: MutableList<BaseNode>?
        get() = null
}
