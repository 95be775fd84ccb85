/*
 * Tests the family card binding screen, reached from the Me tab of a signed-in parent. Camera
 * permission is granted up front so the scanner can open. One test backs out of the scanner with
 * nothing scanned. The other tries an empty number, a teacher's code and a parent's code, then
 * binds the card. It checks both AttendanceActivity's texts and the card status queryBBCardIsBind
 * returns from the test backend. tearDown clears the chosen child in Constans and the login.
 */
package com.solbero.jyb.mvp.ui.activity

import android.widget.EditText
import com.solbero.jyb.TestBackend
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.FaceOrCardBind
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.signedInHome
import com.solbero.jyb.view.activity.main.AttendanceActivity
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
import org.robolectric.shadows.ShadowToast
import stubs.host.Host

/** The family card (CardBindActivity, from the Me tab's 亲情卡): a number typed or scanned, bound to the chosen child. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CardBindActivityTest {

    private val host = Host()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        Constans.CHOOSEBB = null
        LoginUtil.loginOutClean()
    }

    /** The Me tab's 考勤卡 of a signed-in parent who lets the app use the camera. */
    private fun openCardBind() {
        // The permission is granted before the app starts, so pressing bind_camera opens the
        // scanner directly.
        shadowOf(app).grantPermissions(*Constans.pmCamera)
        host.signedInHome()
        // Tab 3 is the Me tab.
        host.tab(3, 2000)
        host.tap("me_card", 2000)
    }

    @Test
    fun backingOutOfTheScannerShowsNoPopupAndNoNumber() {
        openCardBind()
        // nothing held up to the scanner: it closes with no result
        host.tap("bind_camera", 2000)
        assertEquals(CardBindActivity::class.java, host.screen().javaClass)
        // No sure_btn means no popup. The bad-code message must be absent too, and the number
        // field must stay empty.
        assertNull(host.shown("sure_btn"))
        assertFalse(host.texts().toString(), host.texts().contains("非应用内支持的二维码，请重新核实"))
        assertEquals("", (host.find("bind_num") as EditText).text.toString())
    }

    @Test
    fun aScannedParentCodeIsBoundAndAttendanceShowsTheCardBound() {
        openCardBind()
        assertEquals(CardBindActivity::class.java, host.screen().javaClass)
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("考勤卡绑定", "张乐乐", "阳光幼儿园 ·大一班")))

        host.tap("bind_confirm", 1000)
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast())
        // a teacher's code held up to the scanner
        host.showToScanner("https://card.example/bind?T|BID|1102|88880001")
        host.tap("bind_camera", 2000)
        // A teacher's code is refused with a popup. sure_btn closes it before the parent's code is
        // scanned.
        assertTrue(host.texts().toString(), host.texts().contains("请在老师端使用此功能"))
        host.tap("sure_btn", 500)
        host.showToScanner("https://card.example/bind?P|BIC|1001|30015678")
        host.tap("bind_camera", 2000)
        // The field takes the last part of the parent's code, which the user then confirms.
        assertEquals("30015678", (host.find("bind_num") as EditText).text.toString())

        host.tap("bind_confirm", 2000)
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        // After the success toast the app moves on to AttendanceActivity, and runUntil waits up to
        // 3000 ms for it.
        assertEquals(AttendanceActivity::class.java, host.runUntil(AttendanceActivity::class.java, 3000).javaClass)
        host.run(1500)
        val shown = host.texts()
        // Only the card notice goes away. The face notice stays, since only a card was bound.
        assertFalse(shown.toString(), shown.contains("您尚未绑定考勤卡"))
        assertTrue(shown.toString(), shown.contains("您尚未录入考勤人脸"))
        // 5001 and 2001 are the child and school ids the other tests here also use. cardStatus
        // being true shows the binding reached the backend.
        val held = TestBackend.call<FaceOrCardBind> { HttpMethod.getInstance().queryBBCardIsBind("5001", null, "2001", it) }.value!!
        assertTrue(held.cardStatus)
    }
}
