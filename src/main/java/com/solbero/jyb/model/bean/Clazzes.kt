/*
 * Models one class as an expandable tree node for a node-based list adapter, holding a class id,
 * name, grade label and check flag.
 */
package com.solbero.jyb.model.bean

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import java.io.Serializable

data class Clazzes (
    val gradeLabel:String="",
    var cNode:MutableList<BaseNode>?=null,
    var clazzId:String="",
    var clazzName:String="",
    var check:Boolean=false
):BaseExpandNode(),Serializable{
    init {
        // Every node starts collapsed.
        isExpanded =false
    }
    override val childNode: MutableList<BaseNode>?
        get() = cNode
}
