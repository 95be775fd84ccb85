package com.solbero.jyb.view.activity.main

import android.content.Intent
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.solbero.jyb.TestBackend
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.BindBean
import com.solbero.jyb.mvp.ui.activity.CardBindActivity
import com.solbero.jyb.mvp.ui.activity.LeaveActivity
import com.solbero.jyb.myHttp.HttpMethod
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.host.Host
import java.time.LocalDate

/** A child's attendance (AttendanceActivity, from the home grid's 宝宝考勤): the month, its days, the title menu. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AttendanceActivityTest {

    private val host = Host()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        Constans.CHOOSEBB = null
        LoginUtil.loginOutClean()
    }

    @Test
    fun theTitleMenuOpensLeaveTheCardAndBothFaceEntries() {
        openAttendance(host, "5001")
        for ((item, screen, shown) in listOf(Triple("pop_leave", LeaveActivity::class.java, "请假申请"),
                Triple("pop_bind_card", CardBindActivity::class.java, "考勤卡绑定"),
                Triple("pop_face", FaceEntryActivity::class.java, "张乐乐"), Triple("pop_face_family", FaceEntryActivity::class.java, "张伟"))) {
            host.tap("common_act_title_main_right", 500)
            host.tap(item, 2000)
            assertEquals(screen, host.screen().javaClass)
            assertTrue(host.texts().toString(), host.texts().contains(shown))
            host.screen().finish()
            host.run(500)
            assertEquals(AttendanceActivity::class.java, host.screen().javaClass)
        }
    }

    @Test
    fun theMonthItsMarkedDaysAPunchDayALeaveDayAndThePreviousMonth() {
        val screen = openAttendance(host, "5001")
        // December: punches on 8 days, the 9th on leave, the 14th and 15th missed, and so is every
        // school day from the 16th to yesterday
        val missedSince16th = generateSequence(LocalDate.of(2026, 12, 16)) { it.plusDays(1) }
            .takeWhile { it.isBefore(LocalDate.now()) }.count { it.dayOfWeek.value <= 5 }
        assertEquals(listOf("8", "1", "${2 + missedSince16th}"), listOf("sign_num", "leave_num", "lack_num").map { text(it) })
        assertEquals("2026年12月", text("choose_date"))
        // the card and the face are not bound yet
        assertTrue(host.texts().containsAll(listOf("您尚未绑定考勤卡", "去绑定", "您尚未录入考勤人脸", "去录入")))
        val calendar = screen.findViewById<CalendarView>(com.solbero.jyb.R.id.calendarView)
        val blue = Color.parseColor("#56C0F7"); val yellow = Color.parseColor("#F5DD38"); val red = Color.parseColor("#F87C5A")
        val marks = schemes(calendar)
        assertEquals(listOf(blue, yellow, blue, red, red, null), listOf(8, 9, 10, 14, 15, 12).map { marks[2026 * 10000 + 1200 + it] })

        tapDay(calendar, 2026, 12, 8)
        var shown = host.texts()
        assertTrue(shown.toString(), shown.containsAll(listOf("打卡 08:31", "正常", "18.6", "110.8", "打卡 16:42")))
        tapDay(calendar, 2026, 12, 9)
        shown = host.texts()
        assertTrue(shown.toString(), shown.containsAll(listOf("全天请假", "已请假")))
        assertFalse(shown.toString(), shown.any { it.startsWith("打卡") })
        // a missed day has no punch to show
        tapDay(calendar, 2026, 12, 14)
        assertTrue(host.texts().toString(), host.texts().contains("当天没有打卡记录"))

        // the previous month: November's punches
        calendar.scrollToPre(false)
        host.run(2000)
        assertEquals("2026年11月", text("choose_date"))
        assertEquals(blue, schemes(calendar)[20261127])
        tapDay(calendar, 2026, 11, 27)
        assertTrue(host.texts().toString(), host.texts().contains("打卡 08:10"))
    }

    private fun text(id: String) = (host.find(id) as android.widget.TextView).text.toString()

    companion object {
        /** The seed parent signed in, with the child chosen as the home screen keeps it; the attendance screen open. */
        fun openAttendance(host: Host, studentId: String): AttendanceActivity {
            Host.backend().reset()
            TestBackend.signIn("13800000001", "123456")
            Constans.CHOOSEBB = TestBackend.call<BindBean> { HttpMethod.getInstance().findBB(it) }.value!!
                .students.single { it.studentId == studentId }
            val screen = host.start(Intent(RuntimeEnvironment.getApplication(), AttendanceActivity::class.java)) as AttendanceActivity
            host.run(2000)
            return screen
        }

        /** The calendar's marked days (yyyyMMdd → colour). */
        @Suppress("UNCHECKED_CAST")
        fun schemes(calendar: CalendarView): Map<Int, Int> {
            val f = CalendarView::class.java.getDeclaredField("schemes").apply { isAccessible = true }
            return (f.get(calendar) as Map<Int, Calendar>).mapValues { it.value.schemeColor }
        }

        /** The user taps a day of the month or week shown (a row of 7 days, Sunday first, under a 30 dp header; rows 44 dp). */
        fun tapDay(calendar: CalendarView, y: Int, m: Int, d: Int) {
            val density = calendar.resources.displayMetrics.density
            val first = java.time.LocalDate.of(y, m, 1).dayOfWeek.value % 7
            val cell = first + d - 1
            val x = calendar.width / 7f * (cell % 7 + 0.5f)
            // in the week view the one row is the selected day's week
            val row = if (calendar.height < (30 + 2 * 44) * density) 0 else cell / 7
            val yy = 30 * density + 44 * density * (row + 0.5f)
            val t = SystemClock.uptimeMillis()
            calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, yy, 0))
            calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, yy, 0))
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        }
    }
}
