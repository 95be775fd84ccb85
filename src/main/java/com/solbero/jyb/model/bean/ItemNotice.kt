/*
 * Holds one notice record as a serializable value: its text, images, sender, student and class,
 * read and unread counts, and message types.
 */
package com.solbero.jyb.model.bean

import java.io.File
import java.io.Serializable

/**
 * Every property has a default, so an instance can be built with no arguments and absent fields
 * stay null or zero. The generated equals, hashCode and copy cover all properties, including the
 * var ones, so changing title, content or images later changes the hash of an instance already
 * held in a set or map.
 */
data class ItemNotice(
    val clazzId: String? = null,//班级id
    var content: String? = null,//通知内容
    val countReader: Int = 0,//已读人数
    var createTime: String? = null,//时间
    val createUser: String? = null,//创建者
    val description: Any? = null,
    val enableStatus: Int = 0,
    val estReceiver: Int = 0,//预计接收者
    val extraMessage: Any? = null,//额外消息
    val id: String? = null,
    var themeId: String? = null,//主题ID
    var images: MutableList<String>? = null,//图片
    var imagesFiles: List<File>? = null,//图片
    val isPush: Any? = null,//是否推送
    var noticeTypeStr: String? = null,
    val noticeType: MsgType? = null,//通知类型
    val otherInfo: Any? = null,
    val remark: Any? = null,
    val schoolId: String? = null,//学校ID
    val studentId: String? = null,//学生id
    var title: String? = null,//标题
    val updateTime: Any? = null,
    val updateUser: Any? = null,
    val userId: String? = null,//用户
    var username: String? = null,//用户名
    val version: Int = 0,
    var msgType: MsgType? = null,
    var readStatus: MsgType? = null,
    val studentName: String? = null,
    val clazzName: String? = null,
    val userHeadPortait: String? = null,//头像
    val studentPortait: String? = null,//学生头像
    val countNoReader: Int = 0//未读人数

) : Serializable
