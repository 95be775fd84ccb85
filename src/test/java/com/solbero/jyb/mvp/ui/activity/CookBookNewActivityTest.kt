package com.solbero.jyb.mvp.ui.activity

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.mvp.ui.adapter.CookBookNewAdapter
import com.solbero.jyb.signedInHome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.RobolectricTestRunner
import com.solbero.jyb.until
import stubs.host.Host

/** 园所食谱: the month, a week, a day's dishes, another week, and a day shared. */
@RunWith(RobolectricTestRunner::class)
class CookBookNewActivityTest {

    private val host = Host()

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    private fun calendar() = host.find("calendarView") as CalendarView

    /** The meals shown and their dishes, as "早餐:小米粥,鸡蛋饼". */
    private fun meals() = ((host.find("cook_recycler") as RecyclerView).adapter as CookBookNewAdapter).data
        .map { it.remark + ":" + it.dishesTemp!!.joinToString(",") { d -> d.dishesName!! } }

    /** The user taps the day of the shown week in the given column (Sunday first). */
    private fun tapDay(column: Int) {
        val v = calendar()
        val x = v.width / 7f * (column + 0.5f)
        val y = v.height - 22 * v.resources.displayMetrics.density
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        host.run(1000)
    }

    private fun tap(id: String) { Thread.sleep(600); host.tap(id, 1000) }

    @Test
    fun theWeeksAndDaysShowTheirDishesAndADayIsShared() {
        host.signedInHome()
        host.until { Constans.CHOOSEBB != null }
        host.tapText("园所食谱", 500)
        assertEquals(CookBookNewActivity::class.java, host.runUntil(CookBookNewActivity::class.java, 3000).javaClass)
        // the month of today
        host.until { host.texts().contains("${calendar().curMonth}月") }

        // the week (as a fling up on the calendar shrinks it), its Wednesday
        (calendar().parent as CalendarLayout).shrink()
        host.run(500)
        assertTrue(host.texts().contains("本周"))
        assertEquals(View.VISIBLE, host.find("next_week")!!.visibility)
        tapDay(3)
        host.until { meals().isNotEmpty() }
        assertEquals(listOf("早餐:豆浆,小笼包", "午餐:清蒸鱼,西兰花", "加餐:香蕉"), meals())

        // next week's Thursday
        tap("next_week")
        assertTrue(host.texts().contains("下周"))
        tapDay(4)
        host.until { meals().size == 4 }
        assertEquals(listOf("早餐:牛奶", "午餐:鸡腿饭", "加餐:橙子", "晚餐:蔬菜面"), meals())

        // that day has a share address: the menu offers 分享, which opens the share choices
        tap("title_menu")
        Thread.sleep(600) // the screen takes one tap per half second
        host.tapText("分享", 500)
        assertTrue(host.texts().containsAll(listOf("微信", "朋友圈", "QQ空间")))
        host.tap("pop_share_wechat", 1500)
        val day = calendar().selectedCalendar
        val shared = OkHttpClient().newCall(Request.Builder().url(Host.backend().url() + "/stub/held/shares").build()).execute().body!!.string()
        assertTrue(shared, shared.contains("\"contentId\":\"2001-%d-%02d-%02d\"".format(day.year, day.month, day.day)) && shared.contains("\"contentType\":\"RECIPES\""))
    }
}
