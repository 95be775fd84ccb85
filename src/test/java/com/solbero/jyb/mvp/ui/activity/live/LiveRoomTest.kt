/*
 * Exercises the live watch room against a backend whose teacher side is driven over plain HTTP.
 * teacher() posts start, stopLive, kickUser or muteUser for room 9001. Stream events reach the app
 * on their own threads, so checks go through until(), which alternates running the app and short
 * real sleeps instead of one fixed wait. openRoom follows a fixed order: it resets the backend,
 * starts the session and signs in before launching MainActivity. It then enters the room from the
 * 直播 list and waits for the parent's join line. tearDown finishes the open screen and clears the
 * chosen child and the sign-in, so the next test starts clean.
 */
package com.solbero.jyb.mvp.ui.activity.live

import android.content.Intent
import android.widget.TextView
import com.solbero.jyb.TestBackend
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.SSEEvent
import com.solbero.jyb.myHttp.HttpManager.RetrofitLinkType
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.rowWith
import com.solbero.jyb.view.activity.InformActivity
import com.solbero.jyb.view.activity.MainActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.host.Host

/** The live class rooms: a live item of the feed, the class's sessions (直播 on the menu pager) and the room's chat stream. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveRoomTest {

    private val host = Host()

    @After
    fun tearDown() {
        // The safe call covers the case where no screen is open. The 200 ms run lets the finishing
        // activity's callbacks complete before the static state below is cleared.
        host.screen()?.finish()
        host.run(200)
        // CHOOSEBB is static and outlives the test, so it is cleared by hand.
        Constans.CHOOSEBB = null
        LoginUtil.loginOutClean()
    }

    /** The teacher's side of room 9001 (start, stopLive, muteUser). */
    private fun teacher(action: String, body: String = "{}") {
        // Posts a JSON body and closes the response unread; a network failure throws and fails the
        // test.
        OkHttpClient().newCall(Request.Builder().url(Host.backend().url() + "/stub/live/9001/$action")
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()
    }

    /** Runs the app until the screen shows what is asked for (events of the stream come on their own threads). */
    private fun until(what: String, shows: () -> Boolean) {
        // At most 100 rounds of 100 ms app time plus 20 ms real sleep, which gives about 10 s of
        // app time and at least 2 s of wall time before giving up.
        for (i in 0 until 100) {
            if (shows()) return
            host.run(100)
            Thread.sleep(20)
        }
        // The failure message lists every text on screen, to show what appeared instead.
        throw AssertionError("$what not shown: ${host.texts()}")
    }

    /** The teacher starts the concert; the seed parent signs in and opens it from 直播 on the home tab. */
    private fun openRoom() {
        Host.backend().reset()
        // The session must be started before the list loads, or the list would not show it.
        teacher("start")
        TestBackend.signIn("13800000001", "123456")
        host.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        host.run(2000)
        host.tapText("直播", 2000)
        assertEquals(LiveListActivity::class.java, host.screen().javaClass)
        until("the list") { host.texts().contains("阳光幼儿园新年音乐会") }
        host.tapText("阳光幼儿园新年音乐会", 2000)
        assertEquals(WatchRoomActivity::class.java, host.screen().javaClass)
        // The join line confirms the stream is connected before any test acts in the room.
        until("the join") { host.texts().contains("张伟:进入直播间") }
    }

    @Test
    fun aLiveItemOfTheFeedOpensItsRoom() {
        Host.backend().reset()
        teacher("start")
        TestBackend.signIn("13800000001", "123456")
        host.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        host.run(2000)
        // The delay is 0 here because the run(2000) that follows waits for the room to open.
        host.tap(host.rowWith("content_recycler", "阳光幼儿园新年音乐会直播"), 0)
        host.run(2000)
        assertEquals(WatchRoomActivity::class.java, host.screen().javaClass)
        assertTrue(host.texts().toString(), host.texts().contains("阳光幼儿园新年音乐会"))
    }

    @Test
    fun theClassSessionOpensAndItsChatShowsWhatIsSent() {
        openRoom()
        // The viewer count reaching 1 shows that the room has counted this parent.
        until("the count") { host.texts().contains("1人观看") }
        host.tap("send_msg", 500)
        // Sending with an empty input must be refused with a toast and send nothing.
        host.tap("confrim_btn", 500)
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        host.type("et_input_message", "老师好")
        host.tap("confrim_btn", 500)
        // The sent line returns through the stream with the sender's name in front.
        until("the message") { host.texts().contains("张伟:老师好") }
        teacher("stopLive")
        // stopLive pushes the end notice; 退出 then returns to the list.
        until("the end") { host.texts().contains("本次直播已结束") }
        host.tapText("退出", 1000)
        assertEquals(LiveListActivity::class.java, host.screen().javaClass)
    }

    @Test
    fun aParentSentOutOfTheRoomLeavesItAndCannotReturn() {
        openRoom()
        // 1001 is the id the seed parent signs in with.
        teacher("kickUser", "{\"userId\":\"1001\"}")
        until("the notice") { host.texts().contains("您已被移出直播间") }
        host.tapText("关闭", 1000)
        assertEquals(LiveListActivity::class.java, host.screen().javaClass)
        host.tapText("阳光幼儿园新年音乐会", 3000)
        // Tapping the session again must not rejoin the parent, so no join line appears.
        assertFalse(host.texts().contains("张伟:进入直播间"))
    }

    @Test
    fun aMutedParentCannotSendAndTheRoomIsReported() {
        openRoom()
        teacher("muteUser", "{\"userId\":\"1001\"}")
        // Muting shows on the send button, whose text becomes 禁言中.
        until("the mute") { (host.find("send_msg") as TextView).text.toString() == "禁言中" }
        // Calls the send API directly, bypassing the disabled button, to check that the server
        // itself refuses the message with status "muted".
        val answer = TestBackend.call<SSEEvent> {
            HttpMethod.getInstance(RetrofitLinkType.RETROFIT_LIVE).sendMSG(mapOf("liveId" to "9001", "msgContent" to "在吗"), "2001", it)
        }
        assertEquals("muted", answer.value!!.status)
        host.tap("live_more", 500)
        host.tap("btn_inform", 1000)
        assertEquals(InformActivity::class.java, host.screen().javaClass)
        host.run(1000)
        host.tapText("广告骚扰", 300)
        host.type("inform_content", "直播间里有广告")
        host.tap("inform_post", 1000)
        assertEquals(WatchRoomActivity::class.java, host.screen().javaClass)
        // Reads the reports the backend holds; the report must name room 9001 and carry the typed
        // text and the chosen reason.
        val held = OkHttpClient().newCall(Request.Builder().url(Host.backend().url() + "/stub/held/reports").build()).execute().body!!.string()
        assertTrue(held, held.contains("\"sourceId\":\"9001\"") && held.contains("直播间里有广告") && held.contains("广告骚扰"))
    }

}
