/*
 * Holds one live device's stream URLs, identifiers, morning and afternoon open times and open
 * days, with mutable fields for open state, online count and selection. When read, openDayText
 * turns a list of more than three day numbers into a compact weekday label built from runs of
 * consecutive days.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class LiveInfo(
    var amOpenEndTime: String?,
    var amOpenStartTime: String?,
    val cameraType: Any,
    val clazzId: Any,
    val deviceName: String,
    val expireDate: String,
    var openDays: List<String>,//指定开放日期
    val flowId: String,
    val flowProtocol: String,
    val flowUrl: String,
    val flvUrl: String,
    val hlsUrl: String,
    val id: String,
    val coverUrl: String,
    var pmOpenEndTime: String?,
    var pmOpenStartTime: String?,
    val schoolId: String,
    val startTime: Any,
    val stopTime: Any,
    val promptText: String,//弹窗文字
    var isOpen: Boolean, //暂停或开启
    val deviceSerial: String,
    val validateCode: String,
    val channelNo: Int,
    val sceneId: String,
    val levelArray: List<Int>,
    var onlineNum: Int,
    var choose: Boolean,
) : Serializable {
    /**
     * The computed label applies only when openDays has more than three entries; otherwise reading
     * returns whatever was assigned, empty by default. Each entry must parse as an integer, or
     * toInt throws NumberFormatException.
     */
    var openDayText: String = ""
        get() = if (openDays.isNotEmpty() && openDays.size > 3) {
            generateWeekdayString(openDays.map { it.toInt() })
        } else field

    // Groups consecutive day numbers; runs longer than two become "first至last"
    private fun generateWeekdayString(permutation: List<Int>): String {
        val sequences = mutableListOf<MutableList<Int>>()
        var sequence = mutableListOf<Int>()

        permutation.forEachIndexed { index, i ->
            sequence.add(i)
            // A run closes at the last element or when the next value is not exactly one higher,
            // so [1,2,3,4,6,7] yields the runs [1,2,3,4] and [6,7].
            if (index == permutation.size - 1 || i + 1 != permutation[index + 1]) {
                sequences.add(sequence)
                sequence = mutableListOf()
            }
        }

        val weekMap = mapOf(1 to "周一", 2 to "周二", 3 to "周三", 4 to "周四", 5 to "周五", 6 to "周六", 7 to "周日")

        val stringBuilder = StringBuilder()
        sequences.forEach { seq ->
            when {
                // That example renders as 周一至周四、周六、周日, and values outside one to seven append
                // nothing.
                seq.size > 2 -> {
                    stringBuilder.append(weekMap[seq.first()] ?: "")
                    stringBuilder.append("至")
                    stringBuilder.append(weekMap[seq.last()] ?: "")
                }
                else -> {
                    for (i in seq.indices) {
                        stringBuilder.append(weekMap[seq[i]] ?: "")
                        if (i < seq.size - 1) {
                            stringBuilder.append("、")
                        }
                    }
                }
            }
            stringBuilder.append("、")
        }

        // Every run is followed by a separator, so the final one is dropped here.
        if (stringBuilder.isNotEmpty()) {
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
        }

        return stringBuilder.toString()
    }

}
