/*
 * Reports a home feed item from its row. item_inform opens a menu whose btn_inform starts
 * InformActivity, where the five report types are listed, one is chosen, a reason is typed and
 * inform_post submits. Success is checked three ways: the toast, the return to MainActivity, and
 * the report the backend holds, which reports() fetches as raw JSON text.
 */
package com.solbero.jyb.view.activity

import android.view.View
import com.solbero.jyb.R
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.rowWith
import com.solbero.jyb.signedInHome
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.host.Host

/** Reporting a home feed item: the report menu of its row, the types, one chosen, submitted. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InformActivityTest {

    private val host = Host()

    /** The reports the stand-in holds. */
    private fun reports(): String = OkHttpClient().newCall(Request.Builder().url(Host.backend().url() + "/stub/held/reports").build())
        .execute().body!!.string()

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    @Test
    fun aFeedItemIsReportedWithAChosenType() {
        host.signedInHome()

        host.tap(host.rowWith("content_recycler", "孩子们把从操场捡来的落叶").findViewById<View>(R.id.item_inform), 0)
        host.run(1000)
        host.tap("btn_inform", 1000)
        assertEquals(InformActivity::class.java, host.runUntil(InformActivity::class.java, 3000).javaClass)
        host.run(1500)
        val shown = host.texts()
        listOf("色情低俗", "广告骚扰", "不实信息", "侵犯隐私", "其他").forEach { assertTrue("$it not in $shown", shown.contains(it)) }

        host.tapText("不实信息", 500)
        host.type("inform_content", "图片与文字不符")
        // The counter shows the typed reason's length, seven characters here, against a limit of
        // 200.
        assertTrue(host.texts().contains("7/200"))
        host.tap("inform_post", 2000)
        assertEquals("举报已提交，处理结果将会消息提醒！", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java, host.screen()!!.javaClass)
        val held = reports()
        // The held JSON is matched as text, so these checks depend on the exact key and value
        // spelling, with no spaces.
        assertTrue(held, held.contains("\"type\":\"不实信息\"") && held.contains("\"sourceId\":\"6001\"")
            && held.contains("\"content\":\"图片与文字不符\""))
    }
}
