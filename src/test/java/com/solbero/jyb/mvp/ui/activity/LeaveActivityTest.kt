/*
 * Tests asking for leave for a child and viewing a granted leave. The first test reuses
 * AttendanceActivityTest.openAttendance to reach the attendance screen and opens LeaveActivity
 * from the title menu. It then exercises the form's checks and reads back both the calendar marks
 * and the leave stored by the backend. The second test opens a leave's detail from the messages
 * tab. The local tap waits out the form's 300 ms repeat-tap guard, and pickHalfDay drives the date
 * dialog that each time field opens.
 */
package com.solbero.jyb.mvp.ui.activity

import android.graphics.Color
import android.widget.DatePicker
import androidx.recyclerview.widget.RecyclerView
import com.haibin.calendarview.CalendarView
import com.solbero.jyb.R
import com.solbero.jyb.TestBackend
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.LeaveMSG
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.signedInHome
import com.solbero.jyb.textsIn
import com.solbero.jyb.view.activity.main.AttendanceActivity
import com.solbero.jyb.view.activity.main.AttendanceActivityTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.host.Host

/** Leave for a child (LeaveActivity, from the attendance screen's menu) and a leave's detail from the messages tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LeaveActivityTest {

    private val host = Host()

    @After
    fun tearDown() {
        Constans.CHOOSEBB = null
        LoginUtil.loginOutClean()
    }

    /** A tap on the leave form; it ignores taps within 300 ms of the last one, so the user waits a little. */
    private fun tap(id: String) {
        // 320 ms is just past the 300 ms window, so the form does not drop the tap.
        Thread.sleep(320)
        host.tap(id, 1000)
    }

    /** The user picks a day and half in the half-day picker that the field opens. */
    private fun pickHalfDay(field: String, day: Int, afternoon: Boolean) {
        tap(field)
        (host.find("choose_time_date") as DatePicker).updateDate(2026, 11, day)
        // The am or pm button sets which half of the day the field keeps.
        host.tap(if (afternoon) "choose_time_pm" else "choose_time_am", 0)
        host.tap("choose_time_sure", 500)
    }

    @Test
    fun aTwoDaySickLeaveIsSentAfterItsChecksAndTheCalendarShowsIt() {
        val attendance = AttendanceActivityTest.openAttendance(host, "5001")
        host.tap("common_act_title_main_right", 500)
        host.tap("pop_leave", 2000)
        assertEquals(LeaveActivity::class.java, host.screen().javaClass)
        tap("leave_type_L")
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("事假", "病假")))
        tap("btn_leave2")
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("发烧", "咳嗽", "腹泻", "手足口病")))

        tap("leave_post")
        // Posting with no start time is refused first.
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast())
        pickHalfDay("start_time_L", 15, false)
        // A start on the 15th in the morning and an end on the 14th in the afternoon put the end
        // before the start, so the next post is refused with the ordering toast.
        pickHalfDay("end_time_L", 14, true)
        tap("leave_post")
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast())

        pickHalfDay("start_time_L", 14, false)
        pickHalfDay("end_time_L", 15, true)
        // The fields show the day with its half-day label: morning for the start, afternoon for
        // the end.
        assertTrue(host.texts().containsAll(listOf("2026-12-14 上午", "2026-12-15 下午")))
        // Taps position 1 of the illness list, which the stored leave later reports as COUGH.
        host.tap((host.find("illness_recycler") as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView, 0)
        host.type("reason", "咳嗽流涕，在家休息")
        tap("leave_post")
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertEquals(AttendanceActivity::class.java, host.runUntil(AttendanceActivity::class.java, 3000).javaClass)
        host.run(1500)
        // The marks are looked up by yyyyMMdd integer keys, so 20261214 is 14 December, and both
        // days must carry the leave yellow.
        val marks = AttendanceActivityTest.schemes(attendance.findViewById<CalendarView>(R.id.calendarView))
        val yellow = Color.parseColor("#F5DD38")
        assertEquals(listOf(yellow, yellow), listOf(marks[20261214], marks[20261215]))

        // Reads leave 13003 straight from the backend. Morning to afternoon over two days counts
        // as 2.0 days, starting at 08:00 and ending at 17:00.
        val held = TestBackend.call<LeaveMSG> { HttpMethod.getInstance().queryLeaveMSG("13003", it) }.value!!
        assertEquals(listOf("2026-12-14 08:00:00", "2026-12-15 17:00:00", "2.0", "病假", "COUGH", "咳嗽流涕，在家休息"),
            listOf(held.beginTime, held.endTime, held.leaveDay.toString(), held.leaveType.describe, held.sysCodeSickId, held.reason))
    }

    @Test
    fun aLeaveMessageOpensTheLeavesDetail() {
        host.signedInHome()
        host.tab(2, 2000)
        val list = host.find("message_recycler") as RecyclerView
        // single requires exactly one laid-out row carrying the approved label.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.single { textsIn(it).contains("请假已批准") }
        host.tap(row, 0)
        host.run(2000)
        val shown = host.texts()
        assertTrue(shown.toString(), shown.contains("请假详情"))
        // The type, the time range and the reason must appear together in one text, joined by
        // newlines.
        assertTrue(shown.toString(), shown.contains("病假\n2026-12-08 08:00:00 至 2026-12-09 18:00:00\n发烧38.5℃，遵医嘱在家休息观察"))
    }

}
