/*
 * Checks the web pages the Me tab opens in BBInfoWebActivity. Each test checks the exact address
 * loaded into its WebView, built from the signed-in user's data, and the app's response when the
 * page calls the object registered as WebViewJavascriptBridge. The tests call that object directly
 * instead of running page script. leaveAndReturn then pauses and resumes the activity, as coming
 * back from a payment app would, so the activity's resume handling runs. meTab must follow the
 * backend reset because it signs the seed parent in.
 */
package com.solbero.jyb.mvp.ui.activity.bindBB

import android.net.Uri
import android.content.Intent
import android.webkit.WebView
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.view.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.host.Host

/** The web pages of the Me tab (BBInfoWebActivity): 阳光课堂's payment page and feedback, their addresses from the user's data, the page's calls into the app. */
@RunWith(RobolectricTestRunner::class)
class BBInfoWebActivityTest {

    private val host = Host()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The activity's WebView, found by its id live_web.
     */
    private fun web() = host.find("live_web") as WebView

    /** What the page calls on the app's bridge. */
    private fun bridge() = shadowOf(web()).getJavascriptInterface("WebViewJavascriptBridge") as BBInfoWebActivity.DemoJavaScriptInterface

    /**
     * Opens MainActivity, switches to tab 3 (Me) and signs the parent in there.
     */
    private fun meTab() {
        host.start(Intent(app, MainActivity::class.java))
        host.run(1500)
        host.tab(3, 2000)
        host.signIn("13800000001", "123456")
        host.run(1000)
    }

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    @Test
    fun theClassCameraPagePaysThroughTheMiniProgramAndTheUserIsToldItOpensAfterPayment() {
        Host.backend().reset()
        meTab()
        host.tap("me_vip_L", 2000)
        assertEquals(BBInfoWebActivity::class.java, host.screen().javaClass)
        // The expected address embeds the current token and the chosen child's header image, so
        // both are read when the assertion runs instead of being fixed.
        assertEquals("https://h5.school-portal.example/paytovideo?studentId=5001&userId=1001&token=${ExtUtils.queryToken()}" +
            "&schoolId=2001&deviceType=1&userHead=${Constans.CHOOSEBB!!.headerImg}&monitorEndTime=null", shadowOf(web()).lastLoadedUrl)

        // the page orders through WeChat's mini program; the user comes back from WeChat
        bridge().getOrder("https://pay.example/order/1", "0")
        // On resume, the activity shows the notice that the class camera opens after payment.
        host.leaveAndReturn(1000)
        assertTrue(host.texts().toString(), host.texts().contains("支付成功后，阳光课堂将在10分钟内开通"))
        // Confirming the pop-up closes the web page and returns to MainActivity.
        host.tap("pop_alipay_result_confirm", 1000)
        assertTrue(host.screen() is MainActivity)
    }

    @Test
    fun feedbackCarriesTheUsersDataAndAnUnpaidPhotoPurchaseIsReportedToThePageThenItCloses() {
        Host.backend().reset()
        // Constans.pmCamera is granted before the feedback page opens, so the activity finds those
        // permissions already held.
        shadowOf(app).grantPermissions(*Constans.pmCamera)
        meTab()
        host.tap("me_feed_L", 2000)
        assertEquals(BBInfoWebActivity::class.java, host.screen().javaClass)
        val url = shadowOf(web()).lastLoadedUrl
        // startsWith allows more parameters after the device one; the names are Uri.encode'd, as
        // the activity is expected to send them.
        assertTrue(url, url.startsWith("https://h5.school-portal.example/feedback?studentName=${Uri.encode("张乐乐")}&userId=1001&token=${ExtUtils.queryToken()}" +
            "&schoolName=${Uri.encode("阳光幼儿园")}&username=${Uri.encode("张伟")}&clazzName=${Uri.encode("大一班")}&mobile=13800000001&device=android"))

        bridge().payPhoto("https://pay.example/photo/1", "0", "2", "photo-1", "9001")
        host.leaveAndReturn(1500)
        // After the return, the activity reports the unpaid result to the page by evaluating
        // window.paySuccess with '0'.
        assertEquals("javascript:(window.paySuccess('0'))()", shadowOf(web()).lastEvaluatedJavascript)

        // closeWindow finishes the activity, which leaves MainActivity on top.
        bridge().closeWindow()
        host.run(500)
        assertTrue(host.screen() is MainActivity)
    }
}
