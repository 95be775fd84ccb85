/*
 * Signs in, opens tab 3 (Me) and tests 关于我们 and 检查更新. Each document link must open
 * ProtocolActivity with the right title and a WebView URL, read through Robolectric's WebView
 * shadow. The copy buttons must fill the clipboard and show a toast. The update check is run
 * twice: first it must toast that the app is current; then, after a POST to the backend's release
 * route, it must offer V1.1 and download an APK equal byte for byte to the one the backend serves.
 */
package com.solbero.jyb.view.fragment

import android.content.ClipboardManager
import android.content.Context
import android.webkit.WebView
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.mvp.ui.activity.ProtocolActivity
import com.solbero.jyb.shows
import com.solbero.jyb.signedInHome
import com.solbero.jyb.until
import com.solbero.jyb.util.UpdateManager
import com.solbero.jyb.view.activity.set.AboutUsActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.host.Host
import java.io.File

/** The Me tab's 关于我们 and 检查更新. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MeFragmentTest {

    private val host = Host()
    /**
     * The application context gives the clipboard service and takes the storage permissions
     * granted later.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    /**
     * Reads the first item of the primary clip; with nothing copied, primaryClip is null and the
     * !! throws.
     */
    private fun clipboard() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun aboutUsOpensItsDocumentsAndCopiesThePhoneAndTheEmail() {
        host.signedInHome()
        host.tab(3, 1000)
        host.tapText("关于我们", 1000)
        assertEquals(AboutUsActivity::class.java, host.screen().javaClass)
        // Each triple is the link text to tap, the title the protocol screen must show, and the
        // path that must end the loaded URL.
        listOf(Triple("《用户协议》", "用户协议", "/profileUser"), Triple("《隐私政策》", "隐私政策", "/profilePrivacy"),
            Triple("《儿童隐私保护声明》", "儿童隐私保护声明", "/profileChildren")).forEach { (link, title, page) ->
            host.tapText(link, 500)
            assertEquals(ProtocolActivity::class.java, host.screen().javaClass)
            host.shows(title)
            assertEquals("https://www.vendor-app.example$page", shadowOf(host.find("act_web") as WebView).lastLoadedUrl)
            // The title bar's left button goes back to AboutUsActivity, so the next link can be
            // tapped there.
            host.tap("common_act_title_main_left", 500)
            assertEquals(AboutUsActivity::class.java, host.screen().javaClass)
        }
        host.tap("copy_phone", 100)
        // Comparing the copied text and the toast as one pair reports both values when either
        // differs.
        assertEquals("000-0000-0000" to "复制成功", clipboard() to ShadowToast.getTextOfLatestToast())
        host.tap("copy_email", 100)
        assertEquals("service@example.com", clipboard())
    }

    @Test
    fun checkingForUpdatesSaysSoOnTheSameVersionAndDownloadsANewerOne() {
        host.signedInHome()
        host.tab(3, 1000)
        host.shows("当前版本1.0")
        host.tap("me_update", 0)
        // The check answers over HTTP, so the test polls until a toast exists rather than waiting
        // a fixed time.
        host.until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("恭喜，已经是最新版本", ShadowToast.getTextOfLatestToast())

        // the stand-in publishes version 1.1 of its data
        val release = Request.Builder().url(Host.backend().url() + "/stub/release/2").post("".toRequestBody("application/json".toMediaType())).build()
        // The response is closed at once; only the backend's change of state matters.
        OkHttpClient().newCall(release).execute().close()
        host.tap("me_update", 0)
        host.until { host.texts().contains("发现新版本 V1.1") }
        host.shows("发现新版本 V1.1", "更新内容：\n1. 阳光课堂支持反馈问题\n2. 修复已知问题")
        // Granting the permissions beforehand means no permission prompt stands between 立即更新 and
        // the download.
        shadowOf(app).grantPermissions(*Constans.pmStorage) // the user allows storage when asked
        host.tapText("立即更新", 0)
        val apk = File(UpdateManager.savePath, "jyb_1.1.apk")
        // The file can exist while writing is still under way, so the wait also needs the progress
        // text to be gone.
        host.until { apk.exists() && !host.texts().contains("正在下载新版本") }
        assertFalse(host.texts().contains("正在下载新版本"))
        // Fetches the APK the backend serves and compares it with the saved file byte for byte.
        val served = OkHttpClient().newCall(Request.Builder().url(Host.backend().url() + "/stub/static/app/jyb-parent-1.1.apk").build()).execute().body!!.bytes()
        assertArrayEquals(served, apk.readBytes())
    }
}
