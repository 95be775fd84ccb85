/*
 * Loads the class video list for the chosen student and keeps it in LiveData for the screen to
 * observe. queryTitle fetches the scene titles first, then hands them to queryVideo, which
 * attaches the returned live streams to each title and fills liveInfos as a flat list. syncOnline
 * reads that flat list for stream ids and writes online counts back into the items held in
 * listItem, so it only has data once queryVideo has succeeded. getOpenTimeString separately
 * formats a stream's opening hours as display text.
 */
package com.solbero.jyb.view.activity.bbVideo.activity.viewModel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.codeutils.utils.AppUtils
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.BBVideo
import com.solbero.jyb.model.bean.CoustomVideoBean
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.Feedback
import com.solbero.jyb.model.bean.LiveInfo
import com.solbero.jyb.model.bean.NowTime
import com.solbero.jyb.model.bean.Online
import com.solbero.jyb.model.bean.VideoItem
import com.solbero.jyb.model.bean.VideoTitle
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.ToastUtil
import com.solbero.jyb.view.activity.bbVideo.adapter.BBLiveAdapter

class BBVideoVM : ViewModel() {
    /**
     * Holds the titles with their streams attached, and is set to null when a load fails or
     * returns nothing.
     */
    var listItem: MutableLiveData<List<VideoItem>> = MutableLiveData()
    var currentTime: MutableLiveData<NowTime> = MutableLiveData()
    /**
     * Flat list of every stream across all titles, rebuilt on each successful queryVideo and read
     * by syncOnline.
     */
    var liveInfos = mutableListOf<LiveInfo>()
    /**
     * Set to true whenever queryVideo or queryTitle finishes, on success as well as on error.
     */
    var loadFinish = MutableLiveData<Boolean>()
    var isOpenService = false

    /***
     * 同步时间
     */
    fun syncTime(activity: Activity) {
        // Publishes the server time to currentTime; a null reply is ignored, and errors are
        // swallowed.
        HttpMethod.getInstance().syncTime(ProgressSubscriber(activity, false, object :
            SubscriberOnNextListenter<NowTime> {
            override fun next(t: NowTime?) {
                if (t == null)
                    return
                currentTime.value = t
            }

            override fun getErr(code: Int) {
            }

        }))
    }

    /***
     *查询title
     */

    fun queryTitle(activity: Activity, isYS: Boolean, schoolId: String) {

        HttpMethod.getInstance()
            .queryVieoTitle(schoolId, ProgressSubscriber(activity, false, object :
                SubscriberOnNextListenter<VideoTitle> {
                override fun next(t: VideoTitle) {
                    // Needs Constans.CHOOSEBB to be set, because its clazzId is read with a
                    // non-null assertion.
                    queryVideo(activity, isYS, schoolId, Constans.CHOOSEBB!!.clazzId, list = t.list)

                }

                override fun getErr(code: Int) {
                    loadFinish.value = true
                    // Only error codes below 10000 clear the list; higher codes leave the previous
                    // list on screen.
                    if (code < 10000) {
                        listItem.value = null
                    }
                }

            }))
    }

    /***
     * 查询课堂
     */
    fun queryVideo(
        activity: Activity,
        isYS: Boolean,
        schoolId: String,
        clazzId: String?,
        clazzIds: Array<String>? = null,
        list: List<VideoItem>
    ) {
        HttpMethod.getInstance().queryVideo(
            isYS,
            schoolId,
            clazzId,
            clazzIds,
            Constans.CHOOSEBB!!.studentId,
            ProgressSubscriber(activity, false, object : SubscriberOnNextListenter<Any> {

                override fun next(t: Any?) {
                    loadFinish.value = true
                    if (t == null) {
                        listItem.value = null
                        return
                    }
                    // Counted before the type check, so a CoustomVideoBean reply still increments
                    // refreshNum.
                    refreshNum++
                    if (t is CoustomVideoBean<*>) return
                    t as BBVideo
                    liveInfos.clear()
                    currentTime.value = t.currentTime
                    // Only a monitorStatus of exactly 1 counts as the service being open.
                    isOpenService = t.monitorStatus == 1
                    // Groups streams by title: a stream whose sceneId equals a title's id goes
                    // under that title. For example, titles A and B with streams sceneId A, A, B
                    // give A two streams and B one.
                    list.forEach {
                        val liveInfoList = mutableListOf<LiveInfo>()
                        t.liveInfos.forEach { bbVideo ->
                            if (bbVideo.sceneId == it.id) {
                                liveInfoList.add(bbVideo)
                            }
                        }
                        it.liveInfos = liveInfoList
                        it.liveInfos.forEach { liveBean ->
                            liveBean.openDays = it.openDays
                            liveBean.amOpenStartTime = it.amOpenStartTime
                            liveBean.amOpenEndTime = it.amOpenEndTime
                            liveBean.pmOpenStartTime = it.pmOpenStartTime
                            liveBean.pmOpenEndTime = it.pmOpenEndTime
                            liveBean.openDayText = it.openDayText
                        }
                        // Streams are appended in title order, so liveInfos follows the order of
                        // list.
                        liveInfos.addAll(it.liveInfos)
                    }
                    listItem.value = list
                }

                override fun getErr(code: Int) {
                    loadFinish.value = true
                    if (code < 10000) {
                        listItem.value = null
                    }
                }
            })
        )
    }

    var recordId: String? = null
    var refreshNum = 0
    fun showVideoServiceHint() {

    }

    /***
     * 同步在线people
     */
    fun syncOnline(activity: Activity, liveId: String, adapter: BBLiveAdapter) {
        // Sends every known stream id so that the reply carries an online count for each of them.
        val liveIds = mutableListOf<String?>()
        liveInfos.forEach {
            liveIds.add(it.id)
        }
        HttpMethod.getInstance().syncOnline(
            Online(
                0,
                liveId = liveId,
                liveIds = liveIds,
                userId = ExtUtils.queryUserId(),
                recordId = recordId,
                relationName = "${Constans.CHOOSEBB?.name}${Constans.CHOOSEBB?.familyRels?.describe}"
            ),
            ProgressSubscriber(
                activity, false,
                object : SubscriberOnNextListenter<Map<String, String?>?> {
                    override fun next(map: Map<String, String?>?) {
                        if (map == null)
                            return
                        // The reply map carries recordId as well as one entry per stream id
                        // holding that stream's count as a string.
                        recordId = map["recordId"]
                        listItem.value?.forEach { it ->

                            it.liveInfos.forEach {
                                val str = map[it.id]
                                it.onlineNum = str?.toInt()!!
                            }
                        }
                        // The adapter is handed the same list objects, now updated with the new
                        // counts.
                        adapter.setList(listItem.value)
                    }

                    override fun getErr(code: Int) {
                    }
                })
        )
    }

    /***
     * 问题反馈
     */
    fun onFeedbackClick(activity: Activity, issue: String) {
        val feedback = Feedback()
        feedback.appType = 0
        // These fields are sent as fixed text; only the user, school, class, student, phone,
        // message and app version come from the current state.
        feedback.mode = "应用模块"
        feedback.type = "使用问题"
        feedback.username = ExtUtils.queryNickName()
        feedback.schoolName = Constans.CHOOSEBB?.schoolName
        feedback.clazzName = Constans.CHOOSEBB?.clazzName
        feedback.studentName = Constans.CHOOSEBB?.name
        feedback.mobile = ExtUtils.queryPhone()
        feedback.message = issue
        feedback.device = "android"
        feedback.appVersion = AppUtils.getAppVersionName(activity)
        HttpMethod.getInstance().onFeedbackClick(feedback,
            ProgressSubscriber(
                activity, true,
                object : SubscriberOnNextListenter<Any> {
                    override fun next(t: Any?) {
                        ToastUtil.createToastConfig().ToastShow(activity, "反馈问题已提交，我们将尽快处理")
                    }

                    override fun getErr(code: Int) {
                    }
                }))
    }

    /***
     * 获取开放时间
     */
    fun getOpenTimeString(nowTime: Long, nowDate: String, nowWeekDay: Int, item: LiveInfo): String {
        // Builds the text line by line: the header, then openDayText, then the hours. For am
        // 08:00-11:30 and pm 14:00-17:00 this gives two lines, "上午 08:00-11:30" and "下午
        // 14:00-17:00". With no pm start time it gives the bare "08:00-11:30" instead.
        var result = "视频开放时间：\n"
        // Today's date is joined to the stored time so that the result parses with the "yyyy-MM-dd
        // HH:mm" pattern.
        val startME = "$nowDate ${item.amOpenStartTime}"
        val endME = "$nowDate ${item.amOpenEndTime}"
        var startME2: String? = null
        var endME2: String? = null
        when {
            EmptyUtils.isNotEmpty(item.pmOpenStartTime) -> {
                startME2 = "$nowDate ${item.pmOpenStartTime}"
                endME2 = "$nowDate ${item.pmOpenEndTime}"
            }
            else -> {
            }
        }
        val timeIsShowActivity: Boolean
        val timeIsShowActivity2: Boolean
        result += "${item.openDayText}\n"
        when {
            // 判断是否有开放天
            EmptyUtils.isNotEmpty(item.openDays) -> {
                // 检测看是否在开放天
                if (item.openDays.contains(nowWeekDay.toString())) {
                    when {
                        EmptyUtils.isNotEmpty(item.pmOpenStartTime) -> {
                            // True when now falls outside the morning window and inside the
                            // afternoon window.
                            timeIsShowActivity = (nowTime < TimeUtils.string2Millis(startME, "yyyy-MM-dd HH:mm")
                                    || nowTime >= TimeUtils.string2Millis(endME, "yyyy-MM-dd HH:mm"))
                                    && nowTime >= TimeUtils.string2Millis(startME2, "yyyy-MM-dd HH:mm")
                                    && nowTime < TimeUtils.string2Millis(endME2, "yyyy-MM-dd HH:mm")
                        }
                        else -> {
                            // The start check is strict, so the exact start minute does not count
                            // as inside the window.
                            if (nowTime > TimeUtils.string2Millis(startME, "yyyy-MM-dd HH:mm")) {
                                val endMillis = TimeUtils.string2Millis(endME, "yyyy-MM-dd HH:mm")
                                timeIsShowActivity = nowTime < endMillis
                                timeIsShowActivity2 = nowTime == endMillis
                            }
                        }
                    }

                }
            }
        }


        when {
            EmptyUtils.isNotEmpty(item.pmOpenStartTime) -> {
                result += "上午 ${item.amOpenStartTime}-${item.amOpenEndTime}\n"
                result += "下午 ${item.pmOpenStartTime}-${item.pmOpenEndTime}"
            }
            else -> {
                when {
                    // When there is no am start time either, no hours are added and the text ends
                    // after openDayText.
                    EmptyUtils.isNotEmpty(item.amOpenStartTime) -> {
                        result += "${item.amOpenStartTime}-${item.amOpenEndTime}"
                    }
                }
            }
        }
        return result
    }
}
