/*
 * Describes one attendance record as a row in a multi-type adapter list, and can be serialized
 * whole.
 */
package com.solbero.jyb.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class AttendanceInfo(
    var type: Int = 2,
    val id: String? = null,
    val studentId: String? = null,
    val attendanceTime: String? = null,
    val images: List<String>? = null,
    val temperature: Double? = null,
    val bodyWeight: Double? = null,
    val bodyHeight: Double? = null,
    var leaveStatus: Int = 0,
    var tagContent: String? = null
) : MultiItemEntity, Serializable {

    /**
     * The adapter picks the row layout from type, which defaults to 2 and is mutable, so a record
     * can change layout after creation.
     */
    override val itemType: Int
        get() = type

}
