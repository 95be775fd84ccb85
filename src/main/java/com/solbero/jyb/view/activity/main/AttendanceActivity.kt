/*
 * Shows one student's attendance as a month calendar and a list of rows for the selected day:
 * punches, leave rows and missing-punch rows. AttViewModel supplies two streams. The records
 * stream colours each past or current day with a scheme dot. The faceOrCard stream adds or drops
 * the face and card prompt cards at the top of the list. Selecting a date runs setUI, then
 * updateUI, then setWork or setDayOff, which rebuild the shared attendanceInfo list and push it to
 * the adapter. Prompt cards (leaveStatus 4 or 5) survive every rebuild, and a month change or a
 * return from LeaveActivity re-queries the month's records.
 */
package com.solbero.jyb.view.activity.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.ConstUtils
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.SizeUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.common.Constans
import com.solbero.jyb.databinding.ActAttendanceBinding
import com.solbero.jyb.model.bean.AttendanceInfo
import com.solbero.jyb.model.bean.Record
import com.solbero.jyb.mvp.ui.activity.CardBindActivity
import com.solbero.jyb.mvp.ui.activity.ImagePreviewActivity
import com.solbero.jyb.mvp.ui.activity.LeaveActivity
import com.solbero.jyb.mvp.ui.other.FacePop
import com.solbero.jyb.view.activity.main.adapter.AttendanceAdapter
import com.solbero.jyb.view.activity.main.viewModel.AttViewModel
import com.solbero.jyb.view.pop.ClockInMorePop
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

class AttendanceActivity : BaseAct<ActAttendanceBinding>(), CalendarView.OnViewChangeListener,
    CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener, OnItemClickListener,
    OnItemChildClickListener {
    private var reload: Boolean = false
    /**
     * Footer shown when the selected day has no rows; builders remove it before adding it back so
     * the adapter never holds it twice.
     */
    private lateinit var viewEnti: View
    private val adapter: AttendanceAdapter by lazy {
        AttendanceAdapter()
    }
    private val morePop: ClockInMorePop by lazy {
        ClockInMorePop(this, this)
    }
    private val attVM: AttViewModel by lazy {
        ViewModelProvider(this).get(AttViewModel::class.java)
    }
    /**
     * Counts non-empty record emissions so the calendar scrolls back to today only after the first
     * one.
     */
    private var queryNum: Int = 0
    private val faceHintPop: FacePop by lazy { FacePop(this) }
    /**
     * Backing list for every list rebuild. Prompt cards (leaveStatus 5 for face, 4 for card) sit
     * at the front and are kept across date changes; every other row is cleared and rebuilt by
     * updateUI, setWork and setDayOff.
     */
    private val attendanceInfo = mutableListOf<AttendanceInfo>()
    override fun initTitle() {
        // With no CHOOSEBB, the ?. call yields null and string concatenation puts the text "null"
        // before the suffix.
        title = Constans.CHOOSEBB?.name + "的考勤"

        btnRight.setBackgroundResource(R.mipmap.ic_add)
    }

    override fun setLayoutID(): ActAttendanceBinding {
        return ActAttendanceBinding.inflate(inflater)
    }

    override fun initView() {
        bd.attVM = attVM
        bd.clockInRecycler.layoutManager = LinearLayoutManager(this)
        bd.clockInRecycler.adapter = adapter
        // Inflated with no parent, then added as the adapter's footer so an empty day shows the
        // no-record image and tip.
        viewEnti = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        viewEnti.findViewById<ImageView>(R.id.not_data)
            .setImageResource(R.mipmap.clock_in_no_data)
        viewEnti.findViewById<TextView>(R.id.tv_empty_tip).text = "当天没有打卡记录"
        adapter.addFooterView(viewEnti)
        bd.calendarControl.setOnClickListener(this)

        bd.calendarView.setOnViewChangeListener(this)
        bd.calendarView.setOnCalendarSelectListener(this)
        bd.calendarView.setOnMonthChangeListener(this)
        // Only these three image views report child clicks; onItemChildClick opens the image
        // preview for them.
        adapter.addChildClickViewIds(R.id.att2_image_small, R.id.att2_image_big,R.id.att2_image_scene)
        adapter.setOnItemChildClickListener(this)
        adapter.setOnItemClickListener(this)
        // Statistics and face/card binding status are requested only when a student is chosen; the
        // binding result drives the faceOrCard observer.
        if (EmptyUtils.isNotEmpty(Constans.CHOOSEBB)) {
            attVM.queryStatis(this, Constans.CHOOSEBB?.studentId)
            attVM.queryBindStatus(this, Constans.CHOOSEBB?.studentId!!, Constans.CHOOSEBB?.schoolId)
        }
        // The selectable range starts about three months back, wrapping past January: March gives
        // 12, February 11 and January 10, with the year one earlier. So February 2024 starts at
        // 2023-11-01, while July 2024 starts at 2024-04-01.
        bd.calendarView.scrollToCurrent()
        //今年开始
        val beginY = if (bd.calendarView.curMonth < 4) bd.calendarView.curYear - 1
        else bd.calendarView.curYear

        //可选范围从三个月前开始
        val beginM = when {
            bd.calendarView.curMonth == 3 -> 12
            bd.calendarView.curMonth == 2 -> 11
            bd.calendarView.curMonth == 1 -> 10
            else -> bd.calendarView.curMonth - 3
        }
        // The range ends today, so later days cannot be picked; picks outside it go to the empty
        // onCalendarOutOfRange.
        bd.calendarView.setRange(
            beginY,
            beginM,
            1,
            bd.calendarView.curYear,
            bd.calendarView.curMonth,
            bd.calendarView.curDay
        )
    }

    override fun getData() {
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun setUpData() {
        // Runs on each records emission, after onMonthChange or the leave-return re-query, and
        // rebuilds the scheme map from scratch.
        attVM.records.observe(this@AttendanceActivity) {
            if (EmptyUtils.isNotEmpty(it)) {
                queryNum++
                val map: MutableMap<String, Calendar> = mutableMapOf()
                // Each currentDate is read by fixed positions, so it must be in yyyy-MM-dd form;
                // "2024-03-05" gives 2024, 3 and 5.
                for (i in attVM.records.value!!.indices) {
                    val y: Int = attVM.records.value!![i].currentDate.substring(0, 4).toInt()
                    val m: Int = attVM.records.value!![i].currentDate.substring(5, 7).toInt()
                    val d: Int = attVM.records.value!![i].currentDate.substring(8, 10).toInt()
                    // Only dates on or before today get a dot: today's millis minus the record
                    // date's millis must be zero or more.
                    if (TimeUtils.string2Millis(
                            "${bd.calendarView.curYear}-${bd.calendarView.curMonth}-${bd.calendarView.curDay}",
                            "yyyy-MM-dd"
                        ) - TimeUtils.string2Millis(
                            attVM.records.value!![i].currentDate,
                            "yyyy-MM-dd"
                        ) >= 0
                    ) {
                        // The key is the Calendar's own toString, taken from an identical second
                        // Calendar; a later record for the same date overwrites the earlier entry.
                        map[getSchemeCalendar(
                            y,
                            m,
                            d,
                            attVM.records.value!![i],
                            ""
                        ).toString()] = getSchemeCalendar(
                            y,
                            m,
                            d,
                            attVM.records.value!![i],
                            ""
                        )
                    }

                }
                bd.calendarView.setSchemeDate(map)
                // Scrolling only on the first non-empty emission leaves later month queries on the
                // month the user moved to.
                if (queryNum == 1)
                    bd.calendarView.scrollToCurrent()
            }

        }
        // Each prompt is inserted at index 0, so when both apply the card prompt ends up above the
        // face prompt.
        attVM.faceOrCard.observe(this) {
            if (EmptyUtils.isNotEmpty(it)) {
                // The face prompt needs a face machine, face display enabled and no face enrolled;
                // otherwise any existing face prompt (status 5) is dropped.
                if (it.faceMachineStatus && it.faceDisplay && !it.faceStatus) {
                    attendanceInfo.add(
                        0,
                        getNewItem(1, "您尚未录入考勤人脸").apply {
                            leaveStatus = 5
                        })

                } else {
                    attendanceInfo.removeAll { item ->
                        item.leaveStatus == 5
                    }
                }
                // Same rule for the card prompt, status 4: shown when the card is displayed but
                // not bound, dropped otherwise.
                if (it.cardDisplay && !it.cardStatus) {
                    attendanceInfo.add(
                        0,
                        getNewItem(1, "您尚未绑定考勤卡").apply {
                            leaveStatus = 4
                        })

                } else {
                    attendanceInfo.removeAll { item ->
                        item.leaveStatus == 4
                    }

                }
                adapter.setList(attendanceInfo)
            }
        }
    }

    /**
     * With a leave, more than four hours between beginTime and endTime gives yellow, for example
     * 08:00 to 17:00 is nine hours. A shorter leave gives red when the day has no attendance
     * census and yellow otherwise. Without a leave, the colour comes from the punches below. The
     * caller passes an empty text each time.
     */
    private fun getSchemeCalendar(
        year: Int,
        month: Int,
        day: Int,
        re: Record,
        text: String,
    ): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        if (EmptyUtils.isNotEmpty(re.leave)) {
            if (TimeUtils.getTimeSpan(
                    re.leave!!.endTime,
                    re.leave!!.beginTime,
                    ConstUtils.TimeUnit.HOUR,
                    "yyyy-MM-dd HH:mm:ss"
                ) > 4
            ) {
                //全天黄色
                calendar.setSchemeColor(Color.parseColor("#F5DD38"))
            } else {
                if (re.studentAttCensus == null)
                    calendar.setSchemeColor(Color.parseColor("#F87C5A"))
                else {
                    calendar.setSchemeColor(Color.parseColor("#F5DD38"))
                }
            }
        } else {
            val book = re.studentAttCensus
            //上午下午打卡记录
            var morning = false
            var evening = false
            // morning is set only when the first punch is before noon; every afternoon punch
            // overwrites evening, so the last one decides. Punches 07:50, 16:30 and 21:10 give
            // morning true and evening false, since 21 is not below 21.
            book?.attendanceInfo?.forEachIndexed { index, it ->
                if (it.attendanceTime!!.substring(11, 13).toInt() < 12) {
                    if (index == 0)
                        morning = true
                } else {
                    evening = it.attendanceTime!!.substring(11, 13).toInt() < 21
                }
            }
            when {
                //上午下午打卡 蓝点
                morning && evening -> {
                    calendar.setSchemeColor(Color.parseColor("#56C0F7"))
                }
                // For today, an unfinished day is not yet red: before noon it is blue whatever the
                // punches, and with a morning punch it stays blue until 21:00.
                TimeUtils.getNowTimeYMD() == re.currentDate -> {
                    when {
                        //中午之前 蓝点
                        TimeUtils.getNowTimeString().substring(11, 13).toInt() < 12 -> {
                            calendar.setSchemeColor(Color.parseColor("#56C0F7"))
                        }
                        morning -> {
                            if (evening) {
                                //上下
                                calendar.setSchemeColor(Color.parseColor("#56C0F7"))
                            } else {
                                //只打了上
                                if (TimeUtils.getNowTimeString().substring(11, 13).toInt() < 21) {
                                    //21点之前蓝点
                                    calendar.setSchemeColor(Color.parseColor("#56C0F7"))
                                } else {
                                    calendar.setSchemeColor(Color.parseColor("#F87C5A"))
                                }
                            }
                        }
                        //当天上午没打 红点
                        else -> {
                            calendar.setSchemeColor(Color.parseColor("#F87C5A"))
                        }
                    }
                }
                else -> {
                    // Any past day without both a morning punch and an afternoon punch before
                    // 21:00 is red.
                    calendar.setSchemeColor(Color.parseColor("#F87C5A"))
                }
            }
        }
        calendar.setScheme(text)
        return calendar
    }


    /**
     * Request code 100 is used for the LeaveActivity launched from pop_leave; when it also returns
     * result 100, the view returns to today and the current month is re-queried so new leave shows
     * in dots and rows.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 100) {
            //请假页面返回后刷新
            bd.calendarView.scrollToCurrent()
            reload = true
            attVM.queryCalender(this, bd.calendarView.curYear, bd.calendarView.curMonth)
        }

    }

    /**
     * super.onClick runs first; the pop_ ids belong to the ClockInMorePop menu, which is built
     * with this activity as its second argument.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.calendar_control ->
                if (bd.calendarLayout.isExpand)
                    bd.calendarLayout.shrink()
                else
                    bd.calendarLayout.expand()
            // The title's right button opens the menu with a 0.5 background alpha, shifted 132dp
            // left of the button.
            R.id.common_act_title_main_right -> {
                morePop.bgAlpha(0.5f)
                morePop.showAsDropDown(
                    v,
                    -SizeUtils.dp2px(132f),
                    0
                )

            }
            // Face entry with argument 2 needs CHOOSEBB; the family entry with argument 3 does not
            // check it.
            R.id.pop_face -> {
                if (EmptyUtils.isNotEmpty(Constans.CHOOSEBB))
                    attVM.intentToFaceEntry(this, 2)
                else {
                    toastShow("请选择宝宝")
                }
            }
            R.id.pop_face_family -> {
                attVM.intentToFaceEntry(this, 3)
            }
            R.id.pop_leave -> {
                startActivityForResult(Intent(this, LeaveActivity::class.java), 100)
            }
            R.id.pop_bind_card -> {
                startActivity(Intent(this, CardBindActivity::class.java))
            }

        }
    }


    /**
     * The control icon follows the calendar state: down arrow in week view, up arrow in month
     * view.
     */
    override fun onViewChange(isMonthView: Boolean) {
        bd.calendarControl.setImageResource(
            if (!isMonthView) R.mipmap.ic_line_down else R.mipmap.ic_line_up
        )
    }

    /**
     * Builds a yyyy年M月d日 string from the picked day; setUI turns it into the records' yyyy-MM-dd
     * form.
     */
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        setUI("${calendar!!.year}年${calendar.month}月${calendar.day}日")
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {
    }

    /**
     * Each month swipe relabels the header and queries that month; the records observer then
     * repaints the dots.
     */
    override fun onMonthChange(year: Int, month: Int) {
        bd.chooseDate.text = "${year}年${month}月"
        attVM.queryCalender(this, year, month)
    }

    /**
     * 2024年3月5日 parses and reformats to 2024-03-05, matching Record.currentDate for the string
     * equality in updateUI.
     */
    private fun setUI(date: String) {
        val time =
            TimeUtils.millis2String(
                TimeUtils.string2Millis(
                    date,
                    "yyyy年MM月dd日"
                ),
                "yyyy-MM-dd"
            )

        updateUI(time)
    }

    /**
     * Resets the list to prompt cards plus footer, then sends each record whose currentDate equals
     * attTime to setWork when it has an attendance census and to setDayOff otherwise. Both of
     * those clear non-prompt rows again, so a later matching record replaces an earlier one.
     */
    private fun updateUI(
        attTime: String,
    ) {
        // When no record matches the selected date, the list keeps only the prompt cards and the
        // no-record footer.
        attendanceInfo.removeAll { it.leaveStatus != 4 && it.leaveStatus != 5 }
        // Removing before adding keeps exactly one footer.
        adapter.removeFooterView(viewEnti)
        adapter.addFooterView(viewEnti)
        adapter.setList(attendanceInfo)
        attVM.records.value?.let {
            it.forEach { item ->
                if (attTime == item.currentDate) {
                    if (item.studentAttCensus != null) {
                        setWork(item)
                    } else {
                        setDayOff(item)
                    }
                }

            }
        }
    }

    /**
     * Builds the day's rows in display order: leave header, morning leave or missing-morning row,
     * the punches, missing-afternoon row, afternoon leave row. With no punches it falls back to
     * setDayOff.
     */
    private fun setWork(item: Record) {
        if (
            EmptyUtils.isNotEmpty(item.studentAttCensus.attendanceInfo)
        ) {
            //移除除人脸卡片和绑定卡片所有数据
            attendanceInfo.removeAll { item1 ->
                item1.leaveStatus != 4 && item1.leaveStatus != 5
            }
            adapter.removeFooterView(viewEnti)
            // setResetUI must run after the clear above, because when a leave exists it inserts a
            // type 1 header at index 0 of attendanceInfo; it returns 0 for no leave, 1 morning, 2
            // afternoon, 3 whole day.
            val resetUI = setResetUI(item)
            // make holds the morning row; the afternoon rows below use their own instances so
            // both halves can be listed.
            val make = getNewItem(2)
            //没有请假记录
            if (resetUI == 0) {
                // With no leave, make becomes the missing-punch row, added below only when there
                // is no morning punch.
                make.tagContent = "缺卡"
            }
            //请假
            else {
                //全天或上午请假
                if (resetUI == 1 || resetUI == 3) {
                    make.tagContent = "已请假"
                    make.leaveStatus = 1
                    attendanceInfo.add(make)
                }
            }
            //去掉21点以后的打卡
            item.studentAttCensus.attendanceInfo.removeAll {
                // This trims the Record's own list in place, so punches at 21:00 or later stay
                // gone for later selections of this day.
                it.attendanceTime!!.substring(11, 13)
                    .toInt() >= 21
            }
            var up = false
            var under = false
            // After the trim every afternoon punch is before 21:00, so under ends true whenever
            // any punch is at or after noon. Punches 07:55, 17:30 and 21:15 lose 21:15, mark 07:55
            // (index 0) and 17:30 (last) with leaveStatus -1, and set up and under.
            item.studentAttCensus.attendanceInfo.forEachIndexed { index, info ->
                //首个上班打卡
                if (info.attendanceTime!!.substring(11, 13).toInt() < 12) {
                    //上班上移除缺卡记录
                    if (index == 0) {
                        info.leaveStatus = -1
                        up = true
                    }
                } else {
                    //21点之前的下班打卡
                    under = info.attendanceTime!!.substring(11, 13).toInt() < 21
                    //间断移除缺卡记录
                    if (index == item.studentAttCensus.attendanceInfo.size - 1)
                        info.leaveStatus = -1
                }
            }
            //上班打卡存在 移除上午已请假
            if (up) {
                // The tag check keeps the setResetUI header, whose leaveStatus can also be 1 but
                // whose tagContent is null.
                attendanceInfo.removeAll { it.leaveStatus == 1 && it.tagContent == "已请假" }
            }
            //上班没打卡
            if (!up) {
                //没请假
                if (resetUI == 0) {
                    // Status 6 is the missing-morning row; for today it appears only from noon,
                    // for past days always.
                    make.leaveStatus = 6
                    //当天判断
                    if (TimeUtils.getNowTimeYMD() == item.currentDate) {
                        //下午开始算缺卡
                        if (TimeUtils.getNowTimeString().substring(11, 13).toInt() >= 12) {
                            attendanceInfo.add(make)
                        }
                    } else {
                        attendanceInfo.add(make)
                    }
                }
            }
            //打卡记录
            attendanceInfo.addAll(
                item.studentAttCensus.attendanceInfo
            )
            //下班没打卡
            if (!under) {
                if (resetUI == 0) {
                    // Status 7 is the missing-afternoon row; for today it appears only from 21:00.
                    val make = getNewItem(2, "缺卡").apply { leaveStatus = 7 }

                    if (TimeUtils.getNowTimeYMD() == item.currentDate) {
                        if (TimeUtils.getNowTimeString().substring(11, 13).toInt() >= 21) {
                            attendanceInfo.add(make)
                        }
                    } else {
                        attendanceInfo.add(make)
                    }
                }
            }
            // Afternoon or whole-day leave adds an afternoon leave row (status 2), removed again
            // just below when there is an afternoon punch.
            if (resetUI == 2 || resetUI == 3) {
                val make = getNewItem(2, "已请假")
                make.leaveStatus = 2
                attendanceInfo.add(make)
            }
            if (under) {
                attendanceInfo.removeAll { it.leaveStatus == 2 && it.tagContent == "已请假" }
            }
            adapter.setList(attendanceInfo)
        } else {
            //数据仍为空
            setDayOff(item)
        }
    }


    /**
     * Builds rows for a day without punches. Without leave only the footer is shown. With leave,
     * the setResetUI header comes first, then 1 adds morning leave and a missing afternoon row. 2
     * adds a missing morning row and afternoon leave, 3 adds both leave rows, and 0 adds nothing
     * more.
     */
    private fun setDayOff(item: Record) {
        //兼容请假记录不更新
        attendanceInfo.removeAll { item1 ->
            item1.leaveStatus != 4 && item1.leaveStatus != 5
        }
        //数据为空重置UI
        if (EmptyUtils.isEmpty(item.leave)) {
            // Removing before adding keeps exactly one footer.
            adapter.removeFooterView(viewEnti)
            adapter.addFooterView(viewEnti)
        } else {
            //有请假时间
            val de = getNewItem(2, "缺卡")
            val rest = setResetUI(item)
            val leave = getNewItem(2, "已请假")
            when (rest) {
                1 -> {
                    leave.leaveStatus = rest
                    attendanceInfo.add(leave)
                    de.leaveStatus = 7
                    attendanceInfo.add(de)
                }
                2 -> {
                    de.leaveStatus = 6
                    attendanceInfo.add(de)
                    leave.leaveStatus = rest
                    attendanceInfo.add(leave)
                }
                3 -> {
                    leave.leaveStatus = 1
                    attendanceInfo.add(leave)
                    val lv = getNewItem(2, "已请假")
                    lv.leaveStatus = 2
                    attendanceInfo.add(lv)
                }
            }
            // The footer is hidden whenever a leave exists, even when setResetUI returned 0 and
            // only the header row was added.
            adapter.removeFooterView(viewEnti)
        }
        adapter.setList(attendanceInfo)
    }

    /**
     * Type 2 is used for every row built in the list body; type 1 for the prompt cards and the
     * leave header.
     */
    private fun getNewItem(type: Int, tagContent: String? = null): AttendanceInfo {
        return AttendanceInfo().apply {
            this.type = type
            this.tagContent = tagContent
        }
    }

    //0 没有请假 1 上午请假 2 下午请假 3 全天请假
    private fun setResetUI(item: Record):Int {
        // When a leave exists, a type 1 row carrying the result as leaveStatus is also inserted at
        // index 0, ahead of any prompt cards.
        var isAll = 0
        if (EmptyUtils.isNotEmpty(item.leave)) {
            val attInfo = AttendanceInfo()
            attInfo.type = 1
            // Dates are compared as millis of their yyyy-MM-dd parts; hours come from characters
            // 11 to 13 of the yyyy-MM-dd HH:mm:ss times.
            val time = TimeUtils.string2Millis(item.currentDate, "yyyy-MM-dd")
            val leTime =
                TimeUtils.string2Millis(item.leave!!.beginTime.substring(0, 10), "yyyy-MM-dd")
            val leEnd = TimeUtils.string2Millis(item.leave!!.endTime.substring(0, 10), "yyyy-MM-dd")
            when {
                //同一天
                time == leTime && time == leEnd -> {
                    // A one-day leave maps only exact hour pairs: 8 to 12 is 1, 12 to 17 is 2, 8
                    // to 17 is 3; any other pair, such as 9 to 12, gives 0 while the header row is
                    // still added.
                    isAll = if (item.leave!!.beginTime.substring(11, 13).toInt() == 8 &&
                        item.leave!!.endTime.substring(11, 13).toInt() == 12
                    ) {
                        //上午
                        1
                    } else if (item.leave!!.beginTime.substring(11, 13).toInt() == 12 &&
                        item.leave!!.endTime.substring(11, 13).toInt() == 17
                    ) {
                        //下午
                        2
                    } else if (item.leave!!.beginTime.substring(11, 13).toInt() == 8 &&
                        item.leave!!.endTime.substring(11, 13).toInt() == 17
                    ) {
                        //全天
                        3
                    } else 0
                }
                // Leave from 2024-03-04 13:00 to 2024-03-06 12:00 gives 2 on the 4th (begin hour
                // not 8), 3 on the 5th and 1 on the 6th (end hour not 17).
                time == leTime -> {
                    //请假开始当天
                    isAll = if (item.leave!!.beginTime.substring(11, 13).toInt() == 8) {
                        3
                    } else {
                        2
                    }
                }
                time == leEnd ->
                    //请假结束当天
                    isAll = if (item.leave!!.endTime.substring(11, 13).toInt() == 17) {
                        3
                    } else {
                        1
                    }
                else ->
                    //在请假日期段内 中间日期
                    isAll = 3
            }
            attInfo.leaveStatus = isAll
            attendanceInfo.add(0, attInfo)
        }
        return isAll
    }

    override fun refreshData() {
    }

    /**
     * position indexes attendanceInfo, the list last passed to setList; status 5 rows repeat the
     * face-entry menu action, status 4 rows open card binding, other rows do nothing.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (attendanceInfo[position].leaveStatus){
            5->{
                if (EmptyUtils.isNotEmpty(Constans.CHOOSEBB))
                    attVM.intentToFaceEntry(this, 2)
                else {
                    toastShow("请选择宝宝")
                }
            }
            4->{
                startActivity(Intent(this,CardBindActivity::class.java))
            }
            else->{

            }
        }
    }

    /**
     * The scene image opens the preview at the last image, index 2 of three; the small and big
     * images open at index 0. The row's image list goes in the images extra.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.att2_image_small, R.id.att2_image_big,R.id.att2_image_scene->{
                val intent = Intent(this, ImagePreviewActivity::class.java)
                intent.putExtra(
                    "position",
                    if (view.id==R.id.att2_image_scene) (this.adapter.data[position] as AttendanceInfo).images!!.size -1 else 0
                )
            intent.putStringArrayListExtra(
                "images",
                (this.adapter.data[position] as AttendanceInfo).images as ArrayList<String>?
            )
            startActivity(intent)}
        }
    }
}
