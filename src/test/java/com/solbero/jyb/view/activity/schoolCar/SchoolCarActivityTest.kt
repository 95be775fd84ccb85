/*
 * Checks the school bus screen, opened from the signed-in home screen through
 * SchoolCarActivity.actionIntent. The screen marks ride days on a CalendarView, lists the selected
 * day's rides and draws a ride on a Baidu map. Calendar marks and day taps reuse
 * AttendanceActivityTest's reflection and touch helpers, and the map's overlays are read by
 * reflection on BaiduMap's overlays field. The week view is reached by shrinking the
 * CalendarLayout; last_week then steps back one week.
 */
package com.solbero.jyb.view.activity.schoolCar

import android.view.View
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapView
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.solbero.jyb.R
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.common.Constans
import com.solbero.jyb.signedInHome
import com.solbero.jyb.view.activity.main.AttendanceActivityTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.host.Host

/** The school bus (SchoolCarActivity, from the menu pager's 校车): the child's rides by day, a ride on the map. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SchoolCarActivityTest {

    private val host = Host()

    @After
    fun tearDown() {
        Constans.CHOOSEBB = null
        LoginUtil.loginOutClean()
    }

    /**
     * A day counts as having no rides only when the empty view is visible and its message is among
     * the shown texts; both must hold.
     */
    private fun noRides() = host.find("empty_view").visibility == View.VISIBLE && host.texts().contains("没有乘车记录")

    @Test
    fun aDaysRidesARideOnTheMapAnotherWeekAndADayWithout() {
        val main = host.signedInHome()
        SchoolCarActivity.actionIntent(main)
        // Waits up to 3000 ms for the bus screen to become current and returns it, so its views
        // can be looked up.
        val screen = host.runUntil(SchoolCarActivity::class.java, 3000)
        host.run(2000)
        // today (the 16th) has no ride
        assertTrue(host.texts().toString(), noRides())
        val calendar = screen.findViewById<CalendarView>(R.id.calendarView)
        val marks = AttendanceActivityTest.schemes(calendar)
        // Mark keys are yyyyMMdd integers: dividing by 100 keeps yyyyMM and the remainder is the
        // day, so 20261214 gives 202612 and 14.
        assertEquals(listOf(8, 10, 11, 14, 15), marks.keys.filter { it / 100 == 202612 }.map { it % 100 }.sorted())

        AttendanceActivityTest.tapDay(calendar, 2026, 12, 14)
        host.run(2000)
        var shown = host.texts()
        assertTrue(shown.toString(), shown.containsAll(listOf("上学", "阳光1号线", "1号车", "粤B·D1234", "李娜老师(13900000012)", "上车 07:40", "下车 08:05")))
        // the first ride on the map: where the child got on and off, the ring at the stop, the trace
        assertTrue(shown.toString(), shown.containsAll(listOf("上车 07:40", "下车 08:05")))
        val map = screen.findViewById<MapView>(R.id.map).map
        val overlays = BaiduMap::class.java.getDeclaredField("overlays").apply { isAccessible = true }.get(map) as List<*>
        // Overlays are compared by simple class name and in order: one Marker, two Circles, then a
        // TraceOverlay; an extra or missing overlay fails the test.
        assertEquals(listOf("Marker", "Circle", "Circle", "TraceOverlay"), overlays.map { it!!.javaClass.simpleName })

        // week view: the week before, its Sunday without rides, then its Tuesday
        screen.findViewById<CalendarLayout>(R.id.calendarLayout).shrink()
        host.run(500)
        assertTrue(host.texts().contains("本周"))
        // Moves to the previous week, whose label changes to 上周. Its first shown day has no rides.
        host.tap("last_week", 2000)
        assertTrue(host.texts().toString(), host.texts().contains("上周"))
        assertTrue(noRides())
        // Once the calendar is shrunk its height is under the two-row threshold, so tapDay taps
        // row 0 and only the weekday column of the 8th matters.
        AttendanceActivityTest.tapDay(calendar, 2026, 12, 8)
        host.run(2000)
        shown = host.texts()
        assertFalse(noRides())
        assertTrue(shown.toString(), shown.containsAll(listOf("上车 07:41", "下车 08:02")))
    }
}
