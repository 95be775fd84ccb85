package com.solbero.jyb.view.activity.bbVideo.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.solbero.jyb.TestBackend
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.mvp.ui.activity.bindBB.BBInfoWebActivity
import com.solbero.jyb.view.activity.MainActivity
import com.solbero.jyb.view.activity.bbVideo.activity.viewModel.BBVideoVM
import com.solbero.jyb.wedget.aliPlayer.AliyunVodPlayerView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubs.host.Host
import java.time.Duration

/** The class camera (阳光课堂 on the home grid): the NVR and EZVIZ screens, the service checks and the opening hours. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BBVideoTest {

    private val host = Host()

    @After
    fun tearDown() {
        Constans.CHOOSEBB = null
        LoginUtil.loginOutClean()
    }

    /** The school's clock of the stand-in, set to a time of the week. */
    private fun clock(time: String) {
        val body = "{\"time\":\"$time\"}".toRequestBody("application/json".toMediaType())
        OkHttpClient().newCall(Request.Builder().url(Host.backend().url() + "/stub/clock").post(body).build()).execute().close()
    }

    /** The views of one type on the screen and its popups. */
    private fun <T : View> all(type: Class<T>): List<T> {
        val out = mutableListOf<T>()
        fun walk(v: View) {
            if (type.isInstance(v) && v.isShown) out.add(type.cast(v)!!)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        host.windows().forEach { walk(it) }
        return out
    }

    /** The user taps the shown text: the view that takes the tap around it. */
    private fun tapText(text: String, millis: Long) {
        var v: View = all(TextView::class.java).first { it.text.toString() == text }
        while (!v.isClickable && v.parent is View) v = v.parent as View
        host.tap(v, millis)
    }

    /** At the school's time (when given) a parent signs in, the home tab shows the child (the first one, or the one chosen) and 阳光课堂 is tapped. */
    private fun openCamera(phone: String, child: String? = null, time: String? = null) {
        Host.backend().reset()
        if (time != null) clock(time)
        TestBackend.signIn(phone, "123456")
        host.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        host.run(2000)
        if (child != null) {
            host.tap("main_bb_name", 1000)
            tapText(child, 1000)
        }
        tapText("阳光课堂", 3000)
    }

    /** The screen drawn frame by frame for that time, as the system draws it (what moves on draws, such as a sliding drawer). */
    private fun frames(millis: Long) {
        val decor = host.screen().window.decorView
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(maxOf(decor.width, 1), maxOf(decor.height, 1), android.graphics.Bitmap.Config.ARGB_8888))
        for (t in 0 until millis step 50) {
            decor.draw(canvas)
            host.run(50)
        }
    }

    private fun player(): AliyunVodPlayerView? = all(AliyunVodPlayerView::class.java).firstOrNull()

    @Test
    fun anUnpaidChildSeesTheServiceHintAndItsButtonOpensThePaymentPage() {
        openCamera("13800000005")
        assertEquals(BBVideoNVRActivity::class.java, host.screen().javaClass)
        assertTrue(host.texts().toString(), host.texts().contains("开通阳光课堂服务后即可观看宝宝的实时画面"))
        assertNull(player())
        tapText("立即开通", 1000)
        assertEquals(BBInfoWebActivity::class.java, host.screen().javaClass)
        assertEquals(3, host.screen().intent.getIntExtra("action", 0))
    }

    @Test
    fun aSchoolWithoutTheServiceShowsItsHint() {
        openCamera("13800000005", "李小苗")
        assertEquals(SchoolOpenHintActivity::class.java, host.screen().javaClass)
        assertTrue(host.texts().toString(), host.texts().contains("阳光课堂"))
    }

    @Test
    fun atAnOpenTimeTheClassCameraPlaysAndTheParentMovesBetweenCameras() {
        openCamera("13800000001", time = "2027-01-04 09:40:00") // a Monday, all scenes open
        val screen = host.screen()
        assertEquals(BBVideoNVRActivity::class.java, screen.javaClass)
        var shown = host.texts()
        assertTrue(shown.toString(), shown.containsAll(listOf("大一班教室摄像头", "中二班教室", "暂无设备", "操场全景摄像头", "开放中")))
        assertTrue(player()!!.isPlaying)

        // another camera from the list, then left and right
        tapText("操场全景摄像头", 2000)
        assertTrue(player()!!.isPlaying)
        assertTrue(host.texts().contains("操场全景摄像头"))
        host.tap("video_left", 2000)
        assertTrue(player()!!.isPlaying)
        host.tap("video_right", 2000)
        assertTrue(player()!!.isPlaying)

        // full screen and back
        host.tap(host.find("alivc_screen_mode")!!, 0)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.requestedOrientation)
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.requestedOrientation)
        assertEquals(BBVideoNVRActivity::class.java, host.screen().javaClass)

        // the heartbeat: the stand-in counts this parent on the camera played, the screen keeps the counts
        host.run(26_000)
        val vm = ViewModelProvider(screen as BBVideoNVRActivity)[BBVideoVM::class.java]
        assertEquals(listOf(0, 1), vm.liveInfos.map { it.onlineNum })
        assertTrue(vm.recordId != null)

        // after 30 minutes of watching, the rest reminder; leave
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30))
        host.run(1000)
        assertTrue(host.find("rest_btn_right")!!.isShown)
        host.tap("rest_btn_right", 1000)
        assertFalse(host.screen() is BBVideoNVRActivity)
    }

    @Test
    fun outsideItsHoursTheCameraShowsItsPromptAndDoesNotPlay() {
        openCamera("13800000001", time = "2027-01-04 07:00:00")
        assertEquals(BBVideoNVRActivity::class.java, host.screen().javaClass)
        val shown = host.texts()
        assertTrue(shown.toString(), shown.containsAll(listOf("不在开放时间内，请在开放时段观看", "未开放")))
        assertFalse(player()!!.isPlaying)
    }

    @Test
    fun outsideItsHoursTheParentSendsFeedbackAndTheStandInHoldsIt() {
        openCamera("13800000001", time = "2027-01-04 07:00:00")
        host.tapText("反馈", 0)
        val until = System.currentTimeMillis() + 10_000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < until) host.run(100)
        assertEquals("反馈问题已提交，我们将尽快处理", ShadowToast.getTextOfLatestToast())
        val request = Request.Builder().url(Host.backend().url() + "/stub/held/feedback").build()
        val held = com.google.gson.JsonParser.parseString(OkHttpClient().newCall(request).execute().body!!.string())
            .asJsonObject.getAsJsonArray("data")
        assertEquals(1, held.size())
        val f = held[0].asJsonObject
        assertEquals(listOf("不在开放时间内，请在开放时段观看", "张乐乐", "大一班", "阳光幼儿园", "13800000001", "1001"),
            listOf("message", "studentName", "clazzName", "schoolName", "mobile", "userId").map { f.get(it).asString })
    }

    @Test
    fun aSchoolWithEzvizCamerasPlaysThemAndTheParentChangesTheDefinition() {
        openCamera("13800000005", "李小禾", "2027-01-05 15:00:00")
        assertEquals(BBVideoYSActivity::class.java, host.screen().javaClass)
        host.run(1000)
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("小一班萤石摄像头", "开放中")))
        assertEquals("超清", (host.find("definition") as TextView).text.toString())
        val played = { ShadowLog.getLogsForTag("------------").count { it.msg == "----成功--------" } }
        assertTrue(played() > 0)

        host.tap("definition", 0)
        frames(1000) // the drawer slides in as the screen is drawn
        tapText("均衡", 0)
        frames(1000)
        assertEquals("均衡", (host.find("definition") as TextView).text.toString())
        // the list closes; the level is kept for the stream's next start (the screen asks for no restart)
        assertFalse((host.find("video_drawerLayout") as androidx.drawerlayout.widget.DrawerLayout).isDrawerOpen(android.view.Gravity.END))
    }
}
