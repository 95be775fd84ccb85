/*
 * Carries one student's record (class, school, guardian, family relations, unread count and
 * status) as a BaseNode for the library's tree adapter, and is Serializable so it can be passed
 * whole.
 */
package com.solbero.jyb.model.bean

import com.chad.library.adapter.base.entity.node.BaseNode
import java.io.Serializable

data class Student(
    var bindStatus: String, //是否已经绑定到家长，可以关注
    val birthTime: String,//生日
    val clazzId: String,
    val clazzName: String,
    val contacts: String,// 监护人
    var familyRels: FamilyRels, //亲属信息
    val familyUserId: String,
    val id: String,
    val name: String,
    val schoolId: String,
    val schoolName: String,
    val contactNum: Int, // 未读消息数量
    val sex: Int, // 1-男，2-女
    val stuStatus: String, // 毕业， 离校等
    val studentId: String,
    val headerImg: String,// 头像
    val setSchoolRoll: String, // 年级
    val createTime:String,//创建时间
    val monitorEndTime: String,
):BaseNode() ,Serializable {
    /**
     * Null children make each student a leaf node that never expands.
     */
    override val childNode: MutableList<BaseNode>?
        get() = null

}
