/*
 * Tests the start sequence from LaunchActivity: the agreement popup and its three document links,
 * the ad screen that follows agreement, an album deep link, and the stored token being renewed at
 * each launch. Most tests reset the backend first. The token test instead sets the agreement flag
 * in BaseApplication.sp so the popup is skipped. waitFor polls in 100 ms steps because a server
 * round trip takes real time rather than scheduler time. A new Host is built to launch the app
 * again as a fresh start.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.solbero.jyb.TestBackend
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.model.bean.ExtUtils.queryToken
import com.solbero.jyb.model.bean.ExtUtils.queryUserId
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.host.Host

/** The start: the agreement popup and its documents, the ad, the stored token refreshed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchActivityTest {

    private val host = Host()

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    /** Lets the app run until it shows what the test waits for (a server's answer takes real time), for at most 10 s. */
    private fun waitFor(on: Host = host, what: () -> Boolean) {
        // The deadline is wall-clock time. After 10 000 ms the loop stops whether or not the
        // condition holds, and the caller's next assertion reports the failure.
        val until = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < until) on.run(100)
    }

    @Test
    fun eachAgreementLinkOpensItsDocumentAndComesBackAndExitClosesTheApp() {
        Host.backend().reset()
        host.launch()
        host.run(1000)
        val content = host.find("pop_protocol_content") as TextView
        // Collects the clickable spans in the order getSpans returns them, which the zip below
        // pairs with the documents in their listed order.
        val links = (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        val documents = listOf("用户协议" to "https://www.vendor-app.example/profileUser",
            "隐私政策" to "https://www.vendor-app.example/profilePrivacy",
            "儿童隐私保护声明" to "https://www.vendor-app.example/profileChildren")
        // Exactly three links are required, because zip would otherwise silently drop the extra
        // entries of the longer list.
        assertEquals(3, links.size)
        links.zip(documents).forEach { (link, document) ->
            link.onClick(content)
            host.run(500)
            assertEquals(ProtocolActivity::class.java, host.screen().javaClass)
            assertTrue(host.texts().contains(document.first))
            // The WebView's last loaded URL shows which document page opened.
            assertEquals(document.second, shadowOf(host.find("act_web") as WebView).lastLoadedUrl)
            // Back must return to LaunchActivity with the popup still offering both agree and
            // exit.
            host.screen().onBackPressed()
            host.run(500)
            assertEquals(LaunchActivity::class.java, host.screen().javaClass)
            assertTrue(host.texts().containsAll(listOf("同意", "不同意并退出")))
        }
        host.tap("pop_protocol_exit", 500)
        // Exit finishes the app, leaving no screen.
        assertNull(host.screen())
    }

    @Test
    fun agreeingShowsTheServersAdThatCountsDownAndSkips() {
        Host.backend().reset()
        host.launch()
        host.run(1000)
        host.tap("pop_protocol_agree", 0)
        // Agreeing must reach ADVActivity within 5 s, and the ad image address from the server
        // must be stored under ADV_IMAGE.
        assertEquals(ADVActivity::class.java, host.runUntil(ADVActivity::class.java, 5000).javaClass)
        assertEquals(Host.backend().url() + "/stub/static/ad/launch.jpg", BaseApplication.sp.getString(Constans.ADV_IMAGE, ""))
        val before = (host.find("act_adv_time") as TextView).text.toString()
        host.run(1000)
        val after = (host.find("act_adv_time") as TextView).text.toString()
        // Two readings one second apart must both be skip labels and must differ, which shows the
        // countdown ticks. Both values appear in the failure message.
        assertTrue("$before then $after", before.startsWith("跳过广告") && after.startsWith("跳过广告") && before != after)
        // Tapping the countdown skips the ad to MainActivity.
        host.tap("act_adv_time", 500)
        assertEquals(MainActivity::class.java, host.screen().javaClass)
    }

    @Test
    fun anAlbumLinkWithoutATrackOpensTheAlbum() {
        Host.backend().reset()
        // An album link with an albumId and no track. setClass aims it at LaunchActivity, which
        // still shows the agreement popup first.
        host.start(Intent(Intent.ACTION_VIEW, Uri.parse("jyb://album?albumId=8002"))
            .setClass(RuntimeEnvironment.getApplication(), LaunchActivity::class.java))
        host.run(1000)
        host.tap("pop_protocol_agree", 0)
        // After agreeing, the link must lead to VideoSubActivity, which lists the album's title
        // and its track.
        assertEquals(VideoSubActivity::class.java, host.runUntil(VideoSubActivity::class.java, 8000).javaClass)
        host.run(2000)
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("跟着动画学英语", "Colors 颜色歌")))
    }

    @Test
    fun aStoredTokenIsRefreshedAtEachStartAndOneTheServerForgotOpensTheLogin() {
        Host.backend().reset()
        TestBackend.signIn("13800000001", "123456")
        // Marks the agreement as accepted, so the launch goes straight on to the token refresh.
        BaseApplication.sp.putBoolean(Constans.PROTOCOL, true)
        val first = queryToken()
        host.launch()
        // Waits until the ad screen shows and the stored token has changed, since both happen
        // asynchronously.
        waitFor { host.screen() is ADVActivity && queryToken() != first }
        val second = queryToken()
        assertNotEquals(first, second)
        // a restart: still signed in, with a newer token that the stand-in knows
        Host().launch()
        waitFor { queryToken() != second }
        assertNotEquals(second, queryToken())
        assertEquals("1001", TestBackend.call<UserInfoBean> { HttpMethod.getInstance().getInfo(it) }.value!!.user.id)
        assertEquals("1001", queryUserId())

        // After a reset the backend no longer knows the stored token, so the launch must end on
        // WechatLoginActivity.
        Host.backend().reset()
        val again = Host()
        again.launch()
        waitFor(again) { again.screen() is WechatLoginActivity }
        assertEquals(WechatLoginActivity::class.java, again.screen().javaClass)
    }
}
