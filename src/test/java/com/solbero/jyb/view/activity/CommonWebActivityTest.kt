/*
 * Follows the student file from the home tab. MainActivity starts signed out, the user signs in
 * from tab 3, returns to tab 0 and taps 学籍信息. The loaded URL must carry the first child's student
 * id, the user id, the current token and the school id. Calling closeWindow on the page's bridge
 * must then leave MainActivity in front.
 */
package com.solbero.jyb.view.activity

import android.content.Intent
import android.webkit.WebView
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.ExtUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.host.Host

/** The child's student file (CommonWebActivity) from the home tab's 学籍信息: its address from the user's data; the page closes it. */
@RunWith(RobolectricTestRunner::class)
class CommonWebActivityTest {

    private val host = Host()

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    @Test
    fun theStudentFileOpensWithTheChildsAddressAndThePageClosesIt() {
        Host.backend().reset()
        host.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        host.run(1500)
        host.tab(3, 2000)
        host.signIn("13800000001", "123456")
        host.tab(0, 2500)
        host.tapText("学籍信息", 2000)
        assertEquals(CommonWebActivity::class.java, host.screen().javaClass)
        val web = host.find("live_web") as WebView
        assertEquals("https://h5.app.example/studentFile?studentId=5001&userId=1001&token=${ExtUtils.queryToken()}&schoolId=2001",
            shadowOf(web).lastLoadedUrl)

        (shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge") as CommonWebActivity.DemoJavaScriptInterface).closeWindow()
        host.run(500)
        assertTrue(host.screen() is MainActivity)
    }
}
