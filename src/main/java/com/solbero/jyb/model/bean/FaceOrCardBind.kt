package com.solbero.jyb.model.bean

/**
 * Description:是否绑卡和人脸的数据类
 */
data class FaceOrCardBind(
    val faceMachineStatus: Boolean,
    val cardStatus: Boolean,
    val faceStatus: Boolean,
    val faceDisplay: Boolean,
    val cardDisplay: Boolean,
    val studentId: String
)
