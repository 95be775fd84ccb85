/*
 * Shows one student's attendance: a drop-down calendar popup colours each past day by its record,
 * and the panel below shows the clock-ins, temperatures, photos or leave for the selected day.
 * initView asks the presenter for month statistics and sets the calendar's selectable range; each
 * month change calls queryCalender, whose result arrives in queryCalendarSuccess, replaces records
 * and is turned into calendar marks by setData. Selecting a day writes it into work_date, and
 * setUI reads that text back to find the matching record. The fields records, queryNum and reload
 * are shared by these callbacks; reload is set only after the leave screen returns, so the next
 * setData also refreshes the detail panel.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.PopUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.Record
import com.solbero.jyb.model.bean.StatisticMoth
import com.solbero.jyb.mvp.contract.WorkContract
import com.solbero.jyb.mvp.presenterImpl.WorkPresenterImpl
import com.solbero.jyb.mvp.ui.other.CalendarPop
import com.solbero.jyb.util.GlideUtil
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import kotlinx.android.synthetic.main.act_work.*

/**
 * 考勤页面
 */
class WorkActivity : BaseActivity(), CalendarView.OnCalendarSelectListener,
    CalendarView.OnYearChangeListener,
    CalendarView.OnMonthChangeListener, WorkContract.View {

    // Created lazily but touched by the init block, so the presenter exists and is attached as
    // soon as the activity object is constructed.
    private val mPresenter: WorkPresenterImpl by lazy { WorkPresenterImpl(this) }

    init {
        mPresenter.attachView(this)
    }

    private var calendarPop: CalendarPop? = null
    // The last list delivered by queryCalendarSuccess; it is replaced whole, never merged, and
    // both setData and updateUI search it.
    private var records: MutableList<Record> = ArrayList()

    override fun setLayoutID(): Int = R.layout.act_work

    override fun initTitle() {
        // Constans.CHOOSEBB must be set before this screen opens; the !! throws otherwise.
        setTitle("${Constans.CHOOSEBB!!.name}的考勤")
        getTitleIc()!!.visibility = View.VISIBLE
        GlideUtil.getInstance()
            .loadCircleImageSetErroImage(
                this,
                Constans.CHOOSEBB!!.headerImg,
                R.mipmap.ic_bb,
                getTitleIc()!!
            )
        getBtnRight().text = "请假"
    }

    override fun setUpData() {
    }

    override fun getData() {
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun refreshData() {
    }

    override fun requestPermissionsSuccess() {
    }

    override fun initView() {
        // The month statistics come back in queryMonthSuccess and only fill work_day.
        mPresenter.queryMonth(Constans.CHOOSEBB!!.studentId)
        calendarPop = CalendarPop(this)
        calendarPop!!.calendar!!.setOnCalendarSelectListener(this)
        calendarPop!!.calendar!!.setOnYearChangeListener(this)
        calendarPop!!.calendar!!.setOnMonthChangeListener(this)
        calendarPop!!.calendar!!.scrollToCurrent()
        var nowY: Int = calendarPop!!.calendar!!.curYear
        var nowM: Int = calendarPop!!.calendar!!.curMonth
        // The earliest selectable month is three months back, wrapping the year: nowM 2 gives minY
        // nowY-1 and minM 11, while nowM 5 gives nowY and 2.
        var minY = if (nowM < 4) {
            nowY - 1
        } else {
            nowY
        }
        var minM = if (nowM == 3) {
            12
        } else if (nowM == 2) {
            11
        } else if (nowM == 1) {
            10
        } else {
            nowM - 3
        }
        // The range ends at today, so future days cannot be selected.
        calendarPop!!.calendar!!.setRange(minY, minM, 1, nowY, nowM, calendarPop!!.calendar!!.curDay)
        // The arrow on work_date is turned up when the popup opens in onClick and back down here
        // on any dismissal.
        calendarPop!!.setOnDismissListener {
            setPopDateIc(false)
        }
        work_date.setOnClickListener(this)
        card_change.setOnClickListener(this)
    }

    private fun setPopDateIc(isUP: Boolean) {
        var drawable: Drawable? = null
        if (isUP) {
            drawable = resources.getDrawable(R.mipmap.ic_line_up)
        } else {
            drawable = resources.getDrawable(R.mipmap.ic_line_down)
        }
        work_date.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    // Builds a window from the 22nd of the previous month to the 6th of the next, so days from
    // neighbouring months shown in the grid also get marks. For nowM 1 it asks for (nowY-1)-12-22
    // to nowY-2-6; for nowM 12, nowY-11-22 to (nowY+1)-1-6. Months are not zero-padded.
    private fun queryCalender(nowY: Int, nowM: Int) {
        var queryStart = nowY
        var queryEnd = if (nowM != 12) {
            nowY
        } else {
            nowY + 1
        }
        var queryStartM = if (nowM == 1) {
            // The start year is decremented inside the expression, so January's window starts in
            // the previous year.
            queryStart -= 1
            12
        } else {
            nowM - 1
        }
        var queryEndM = if (nowM == 12) 1 else nowM + 1
        var start = "${queryStart}-${queryStartM}-22"
        var end = "${queryEnd}-${queryEndM}-6"
        mPresenter.queryCalendar(start, end, Constans.CHOOSEBB!!.studentId)
    }

    // Counts setData calls; only the first one scrolls the calendar to today.
    private var queryNum = 0
    private fun setData() {
        val map: MutableMap<String, Calendar> = LinkedHashMap()
        for (i in 0 until records.size) {
            // currentDate is read by fixed positions, so it must be in yyyy-MM-dd form.
            val year: Int = records[i].currentDate.substring(0, 4).toInt()
            val month: Int = records[i].currentDate.substring(5, 7).toInt()
            val day: Int = records[i].currentDate.substring(8, 10).toInt()
            // Today's date from the calendar and the record's date are parsed with the same
            // pattern; a non-negative difference means the record is not in the future, and only
            // such records get a mark.
            val data: Long =
                TimeUtils.string2Millis(
                    "${calendarPop!!.calendar!!.curYear}-${calendarPop!!.calendar!!.curMonth}-${calendarPop!!.calendar!!.curDay}",
                    "yyyy-MM-dd"
                )
            val data2: Long =
                TimeUtils.string2Millis(records[i].currentDate, "yyyy-MM-dd")
            if (data - data2 >= 0) {
                // Keyed by the Calendar's string form; a second record for the same day overwrites
                // the first.
                map[getSchemeCalendar(year, month, day, records[i], "").toString()] =
                    getSchemeCalendar(year, month, day, records[i], "")
            }
        }
        queryNum++
        calendarPop!!.calendar!!.setSchemeDate(map)
        if (queryNum == 1) {
            calendarPop!!.calendar!!.scrollToCurrent()
        }
        // Only true after returning from the leave screen, so the detail panel is redrawn for the
        // date already in work_date.
        if (reload) {
            setUI()
        }

    }

    // Colour priority: any leave gives blue; otherwise a missing census or empty attendance list
    // gives red; otherwise green. Every caller here passes an empty text.
    private fun getSchemeCalendar(
        year: Int,
        month: Int,
        day: Int,
        record: Record,
        text: String
    ): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        if (EmptyUtils.isNotEmpty(record.leave)) {
            calendar.schemeColor = Color.parseColor("#19A6EF")
        } else if (EmptyUtils.isEmpty(record.studentAttCensus)) {
            calendar.schemeColor = Color.parseColor("#FD6666")
        } else if (EmptyUtils.isEmpty(record.studentAttCensus.attendanceInfo)) {
            calendar.schemeColor = Color.parseColor("#FD6666")
        } else {
            calendar.schemeColor = Color.parseColor("#00B046")
        }
        calendar.scheme = text
        return calendar
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.card_change -> {
                startActivity(Intent(this, CardBindActivity::class.java))
            }
            R.id.work_date -> {
                setPopDateIc(true)
                // The popup hangs below the view named line.
                PopUtils.showAsDropDown(calendarPop, line, 0, 0)
            }
            R.id.common_act_title_main_right -> {
                //请假
                startActivityForResult(Intent(this, LeaveActivity::class.java), 100)
            }
        }
    }



    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        // Day and month are not zero-padded here; setUI reparses the text to get a padded date.
        work_date.text = "${calendar!!.year}年${calendar.month}月${calendar.day}日"
        setUI()
    }

    private fun setUI() {
        // The round trip turns the shown date into yyyy-MM-dd so it can equal record.currentDate
        // exactly.
        val milles = TimeUtils.string2Millis(work_date.text.toString(), "yyyy年MM月dd日")
        val sss = TimeUtils.millis2String(milles, "yyyy-MM-dd")
        updateUI(sss)
        calendarPop?.dismiss()
        // Cleared so later data loads do not redraw the panel on their own.
        reload = false
    }

    override fun onYearChange(year: Int) {
    }

    private fun updateUI(str: String) {
        // If no record matches the date, the detail views are hidden.
        record_L.visibility = View.GONE
        day_off.visibility = View.GONE
        // The loop does not stop at a match; if several records share the date, the last one
        // decides what is shown.
        for (i in 0 until records.size) {
            if (str == records[i].currentDate) {
                // A record with a census goes to setWork, which itself falls back to setDayOff
                // when the attendance list is empty.
                if (records[i].studentAttCensus != null) {
                    setWork(records[i])
                } else {
                    setDayOff(records[i])
                }
            }
        }
    }

    // Without leave the day-off view is shown; with leave the record block is shown with only the
    // leave label, its clock-in details hidden.
    private fun setDayOff(record: Record) {
        if (EmptyUtils.isEmpty(record.leave)) {
            record_L.visibility = View.GONE
            day_off.visibility = View.VISIBLE
        } else {
            setResetUI(record)
            record_L.visibility = View.VISIBLE
            record_detail_L.visibility = View.GONE
            day_off.visibility = View.GONE
        }
    }

    private fun setResetUI(record: Record) {
        if (EmptyUtils.isNotEmpty(record.leave)) {
            reset_text.visibility = View.VISIBLE
            // Characters 11–13 of the leave times are the hour; 8 to 12 is a morning leave, 12 to
            // 17 an afternoon leave, 8 to 17 a full day.
            if (record.leave.beginTime.substring(11, 13).toInt() == 8
                && record.leave.endTime.substring(11, 13).toInt() == 12
            ) {
                reset_text.text = "上午请假"
                return
            }
            if (record.leave.beginTime.substring(11, 13).toInt() == 12
                && record.leave.endTime.substring(11, 13).toInt() == 17
            ) {
                reset_text.text = "下午请假"
                return
            }
            if (record.leave.beginTime.substring(11, 13).toInt() == 8
                && record.leave.endTime.substring(11, 13).toInt() == 17
            ) {
                reset_text.text = "全天请假"
                return
            }
        } else {
            reset_text.visibility = View.GONE
        }
    }

    private fun setWork(record: Record) {
        if (EmptyUtils.isEmpty(record.studentAttCensus.attendanceInfo)) {
            setDayOff(record)
            return
        }
        record_L.visibility = View.VISIBLE
        record_detail_L.visibility = View.VISIBLE
        day_off.visibility = View.GONE
        setResetUI(record)
        val buffer = StringBuffer()
        // The first clock-in fills the top row, labelled by its own hour rather than by slot: an
        // attendanceTime with hour 07 gives 上午 followed by characters 11–16, the HH:mm part.
        am_time.text = buffer.append(
            if (record.studentAttCensus.attendanceInfo.first().attendanceTime!!.substring(
                    11,
                    13
                ).toInt() < 12
            ) "上午：${record.studentAttCensus.attendanceInfo.first().attendanceTime?.substring(
                11,
                16
            )}"
            else "下午：${record.studentAttCensus.attendanceInfo.first().attendanceTime?.substring(
                11,
                16
            )}"
        )
        // A temperature of zero or below shows no text; up to 37.5 is coloured green and anything
        // higher red.
        heat_am.text =
            if (record.studentAttCensus.attendanceInfo.first().temperature!! <= 0) "" else "体温：${record.studentAttCensus.attendanceInfo.first().temperature}℃"
        if (record.studentAttCensus.attendanceInfo.first().temperature!! <= 37.5) {
            heat_am.setTextColor(resources.getColor(R.color.common_green))
        } else {
            heat_am.setTextColor(resources.getColor(R.color.common_red))
        }
        // Only the first image is loaded; clearing the view otherwise stops a photo from a
        // previously selected day from staying on screen.
        if (EmptyUtils.isNotEmpty(record.studentAttCensus.attendanceInfo.first().images)) {
            GlideUtil.getInstance().loadImage(
                this,
                record.studentAttCensus.attendanceInfo.first().images?.first(),
                am_image
            )
        } else {
            am_image.setImageDrawable(null)
        }

        // With one clock-in the second row is hidden; otherwise the last entry fills it, so
        // entries between the first and last are never shown.
        if (record.studentAttCensus.attendanceInfo.size == 1) {
            view_line_L.visibility = View.GONE
            pm_L.visibility = View.GONE
            pm_image.visibility = View.GONE
        } else {
            view_line_L.visibility = View.VISIBLE
            pm_L.visibility = View.VISIBLE
            pm_image.visibility = View.VISIBLE
            val buffer2 = StringBuffer()
            pm_time.text = buffer2.append(
                if (record.studentAttCensus.attendanceInfo.last().attendanceTime!!.substring(
                        11,
                        13
                    ).toInt() < 12
                ) "上午：${record.studentAttCensus.attendanceInfo.last().attendanceTime?.substring(
                    11,
                    16
                )}"
                else "下午：${record.studentAttCensus.attendanceInfo.last().attendanceTime?.substring(
                    11,
                    16
                )}"
            )
            heat_pm.text =
                if (record.studentAttCensus.attendanceInfo.last().temperature!! <= 0) "" else "体温：${record.studentAttCensus.attendanceInfo.last().temperature}℃"
            if (record.studentAttCensus.attendanceInfo.last().temperature!! <= 37.5) {
                heat_pm.setTextColor(resources.getColor(R.color.common_green))
            } else {
                heat_pm.setTextColor(resources.getColor(R.color.common_red))
            }
            if (EmptyUtils.isNotEmpty(record.studentAttCensus.attendanceInfo.last().images)) {
                GlideUtil.getInstance()
                    .loadImage(
                        this,
                        record.studentAttCensus.attendanceInfo.last().images?.first(),
                        pm_image
                    )
            } else {
                pm_image.setImageDrawable(null)
            }
        }

    }

    override fun onMonthChange(year: Int, month: Int) {
        // Each month swipe reloads records; marks are redrawn when queryCalendarSuccess fires.
        queryCalender(year, month)
    }


    override fun queryMonthSuccess(moth: StatisticMoth) {
        work_day.text = moth.numAttendance.toString()
    }

    override fun queryCalendarSuccess(lisRecord: List<Record>) {
        records = lisRecord.toMutableList()
        setData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onDestroy() {
        // The popup is dismissed before the activity is torn down, and the presenter is detached
        // last.
        calendarPop?.dismiss()
        super.onDestroy()
        mPresenter.detachView()
    }

    private var reload = false
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must be 100; the calendar jumps back to today, the current month is queried
        // again and reload makes the returning data refresh the detail panel.
        if (requestCode == 100 && resultCode == 100) {
            calendarPop!!.calendar!!.scrollToCurrent()
            //再次查询当前月的数据
            reload = true
            queryCalender(calendarPop!!.calendar!!.curYear, calendarPop!!.calendar!!.curMonth)
        }
    }
}
