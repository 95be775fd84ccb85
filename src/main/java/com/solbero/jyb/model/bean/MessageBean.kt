/*
 * Carries one message record as a data class. Because messageStatus is a constructor var, changing
 * it also changes the results of equals and hashCode.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

/**
 * Serializing an instance throws unless MessageType, OtherInfo and whatever the Any-typed fields
 * hold are serializable too.
 */
data class MessageBean(
	val bizId: String,
	val busiId: String,
	val clazzIds: Any,
	val createTime: String,
	val createUser: String,
	val description: Any,
	val detailId: String,
	val enableStatus: Int,
	val headPortrait: String,
	val id: String,
	val isNotice: String,
	val messageContent: String,
	var messageStatus: Int,
	val messageTile: String,
	val messageType: MessageType,
	val otherInfo: OtherInfo,
	val pushTime: Any,
	val receiver: String,
	val remark: Any,
	val schoolId: String,
	val sendTime: String,
	val sendUserId: String,
	val sendUserName: String,
	val studentId: Any,
	val sysType: MessageType,
	val updateTime: Any,
	val updateUser: Any,
	val version: Int,

	val keyword: String
) : Serializable{

}
