/*
 * Tests the login flows from WechatLoginActivity into PhoneLoginActivity, whose ViewPager2 page
 * the helpers read through page(). As the assertions show, page 1 is the code page, 2 the password
 * page, 3 the forgotten-password page and 4 the set-password page. Server answers take real time,
 * so steps that reach the backend tap with no delay and then poll with waitFor. Codes are read
 * from the backend with TestBackend.sms. A failed attempt leaves queryUserId empty and the
 * activity open. A successful one finishes the activity and leaves queryUserId at the user's id.
 * tearDown signs out.
 */
package com.solbero.jyb.mvp.ui.activity.login

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import androidx.viewpager2.widget.ViewPager2
import com.solbero.jyb.TestBackend
import com.solbero.jyb.typeCode
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.model.bean.ExtUtils.queryUserId
import com.solbero.jyb.myHttp.HttpMethod
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.host.Host

/** The login screens: WeChat login (WechatLoginActivity) and the phone pages (PhoneLoginActivity). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhoneLoginActivityTest {

    private val host = Host()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    /**
     * Text of the latest toast, or null if none has been shown since the last reset.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun page() = (host.find("login_vp2") as ViewPager2).currentItem
    /**
     * A tap toggles the box, so it is tapped only when unchecked; calling tick twice leaves it
     * checked.
     */
    private fun tick() { if (!(host.find("login_check") as CheckBox).isChecked) host.tap("login_check", 0) }
    /** Lets the app run until it shows what the test waits for (a server's answer takes real time), for at most 10 s. */
    private fun waitFor(what: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        // Polls in 100 ms steps of app time. It never fails on a timeout; the assertion that
        // follows it does.
        while (!what() && System.currentTimeMillis() < until) host.run(100)
    }

    /**
     * Returns a six-digit code that differs from the one sent: 000000 gives 111111, and any other
     * code gives 000000.
     */
    private fun wrong(code: String) = if (code == "000000") "111111" else "000000"

    private fun loginScreen() {
        Host.backend().reset()
        host.start(Intent(app, WechatLoginActivity::class.java))
        host.run(500)
    }

    private fun phonePages() {
        loginScreen()
        // Leaves WeChat login for the phone pages.
        host.tap("login_wechat_other", 1000)
        assertEquals(PhoneLoginActivity::class.java, host.screen().javaClass)
    }

    /** The phone page with 13800000001 typed and its code sent: the code page. */
    private fun codePage() {
        phonePages()
        host.type("login_phone", "13800000001")
        tick()
        host.tap("get_code", 0)
        waitFor { page() == 1 }
    }

    /** Signs in on the password page; what the stand-in answered shows in the toast or the signed-in user. */
    private fun passwordLogin(phone: String, password: String) {
        host.type("login_pwd_phone", phone)
        host.type("login_pwd", password)
        tick()
        // Clearing the toast lets waitFor react only to this attempt's toast, not to an earlier
        // one.
        ShadowToast.reset()
        host.tap("pwd_login", 0)
        // Either an error toast appears or the activity finishes on success.
        waitFor { toast() != null || host.screen() == null }
    }

    @Test
    fun smsLoginChecksThePhoneAndAgreementThenTheCode() {
        phonePages()
        host.tap("get_code", 500)
        // An empty number is checked before the agreement box.
        assertEquals("请输入手机号码", toast())
        host.type("login_phone", "13800000001")
        host.tap("get_code", 500)
        assertEquals("请勾选协议", toast())
        tick()
        host.tap("get_code", 0)
        waitFor { page() == 1 }
        assertEquals(1, page())
        val code = TestBackend.sms("13800000001")
        host.typeCode(wrong(code))
        host.tap("verify_code_sure", 0)
        // A wrong code shows smsCode_error and stays on the code page.
        waitFor { host.find("smsCode_error").isShown }
        assertTrue(host.find("smsCode_error").isShown)
        host.typeCode(code)
        host.tap("verify_code_sure", 0)
        // The right code finishes the activity and signs in user 1001.
        waitFor { host.screen() == null }
        assertNull(host.screen())
        assertEquals("1001", queryUserId())
    }

    @Test
    fun aFullCodeShortenedByItsLastDigitIsNotSent() {
        codePage()
        host.typeCode(TestBackend.sms("13800000001"))
        // the user deletes the last digit and taps 下一步
        host.type((host.find("verificationCodeInput") as ViewGroup).getChildAt(5) as EditText, "")
        host.tap("verify_code_sure", 0)
        waitFor { toast() == "请输入验证码" || host.screen() == null }
        assertEquals("请输入验证码", toast())
        assertEquals(PhoneLoginActivity::class.java, host.screen().javaClass)
        // An empty user id means nobody is signed in.
        assertEquals("", queryUserId())
    }

    @Test
    fun resendWithinAMinuteAsksForTheSliderThatThenSendsANewCode() {
        codePage()
        // resend waits out its two minutes
        host.run(121_000)
        host.tap("verify_code_again", 0)
        // find may return null until the slider view exists, hence the safe call.
        waitFor { host.find("captcha_seekbar")?.isShown == true }
        val slider = host.find("captcha_seekbar") as SeekBar
        assertTrue(slider.isShown)
        assertNotNull("the slider's handle", slider.thumb)
        // the user drags the piece onto the hole that the picture shows
        val puzzle = host.find("captcha_picture").let { (it as ViewGroup).getChildAt(0) }
        // Reads the puzzle view's private holeX by reflection, so the drag can land exactly on the
        // hole.
        val hole = puzzle.javaClass.getDeclaredMethod("holeX").apply { isAccessible = true }.invoke(puzzle) as Float
        val drag = shadowOf(slider).onSeekBarChangeListener
        drag.onStartTrackingTouch(slider)
        // Converts the hole's position to slider progress; for example, a holeX of 0.425 gives
        // 0.425 / 0.85 × 1000 = 500.
        slider.progress = Math.round(hole / 0.85f * 1000)
        drag.onStopTrackingTouch(slider)
        // A correct drop sends the code, shows the success toast and hides the slider.
        waitFor { toast() == "短信发送成功" && !slider.isShown }
        assertEquals("短信发送成功", toast())
        assertFalse(slider.isShown)
        // The backend now holds the newly sent code, and only that code is typed.
        val second = TestBackend.sms("13800000001")
        host.typeCode(second)
        host.tap("verify_code_sure", 0)
        waitFor { host.screen() == null }
        assertEquals("1001", queryUserId())
    }

    @Test
    fun aWrongPasswordStaysOnThePasswordPageWithAMessage() {
        phonePages()
        // login_type switches to the password page.
        host.tap("login_type", 1000)
        assertEquals(2, page())
        passwordLogin("13800000001", "654321")
        // A wrong password shows a message and stays on page 2 without signing in.
        assertEquals("账号或密码错误", toast())
        assertEquals(PhoneLoginActivity::class.java, host.screen().javaClass)
        assertEquals(2, page())
        assertEquals("", queryUserId())
    }

    @Test
    fun aForgottenPasswordIsSetAnewAfterTheCodeAndItsChecks() {
        phonePages()
        host.tap("login_type", 1000)
        // pwd_forget opens page 3, where the number is entered.
        host.tap("pwd_forget", 1000)
        assertEquals(3, page())
        host.type("forger_phone", "13800000001")
        tick()
        host.tap("forget_get_code", 0)
        waitFor { page() == 1 }
        assertEquals(1, page())
        host.typeCode(TestBackend.sms("13800000001"))
        host.tap("verify_code_sure", 0)
        waitFor { page() == 4 }
        assertEquals(4, page())
        // Each pair is checked in turn, and each must keep page 4 with its own toast: both fields
        // empty, a three-letter password shorter than 6, and two different passwords.
        listOf("" to "", "abc" to "abc", "abcdef1" to "abcdef2").zip(listOf("请输入密码", "请输入6-18位密码", "两次输入的密码不相同"))
            .forEach { (typed, message) ->
                host.type("set_pwd", typed.first)
                host.type("set_pwd_again", typed.second)
                host.tap("set_pwd_login", 500)
                assertEquals(message, toast())
                assertEquals(4, page())
            }
        host.type("set_pwd", "abcdef1")
        host.type("set_pwd_again", "abcdef1")
        host.tap("set_pwd_login", 0)
        // A valid new password returns to the password page with a success toast.
        waitFor { page() == 2 }
        assertEquals("修改成功", toast())
        assertEquals(2, page())
        // The old password must now fail and the new one must sign in.
        passwordLogin("13800000001", "123456")
        assertEquals("账号或密码错误", toast())
        passwordLogin("13800000001", "abcdef1")
        assertNull(host.screen())
        assertEquals("1001", queryUserId())
    }

    @Test
    fun weChatLoginNeedsTheAgreementThenSignsInAKnownWeChatUser() {
        loginScreen()
        // Without the agreement ticked, WeChat is not opened.
        host.tap("wechat_login", 500)
        assertEquals("请勾选协议", toast())
        tick()
        host.tap("wechat_login", 500)
        // host.wechat hands the app a SendAuth response. This code belongs to a known WeChat user,
        // so the app signs in user 1001 directly.
        host.wechat(SendAuth.Resp().apply { code = "wxcode-zhangwei" }, 0)
        waitFor { host.screen() == null }
        assertNull(host.screen())
        assertEquals("1001", queryUserId())
    }

    @Test
    fun aNewWeChatUserBindsAPhoneWithItsCode() {
        loginScreen()
        tick()
        host.tap("wechat_login", 500)
        // An unknown WeChat code leads to PhoneLoginActivity in binding mode, where login_type is
        // hidden and only the phone-and-code path remains.
        host.wechat(SendAuth.Resp().apply { code = "wxcode-newparent" }, 0)
        waitFor { host.screen() is PhoneLoginActivity }
        assertEquals(PhoneLoginActivity::class.java, host.screen().javaClass)
        assertTrue(host.texts().contains("绑定手机号"))
        assertEquals(View.GONE, host.find("login_type").visibility)
        host.type("login_phone", "13700000088")
        tick()
        host.tap("get_code", 0)
        waitFor { page() == 1 }
        val code = TestBackend.sms("13700000088")
        host.typeCode(wrong(code))
        host.tap("verify_code_sure", 0)
        waitFor { host.find("smsCode_error").isShown }
        assertTrue(host.find("smsCode_error").isShown)
        host.typeCode(code)
        host.tap("verify_code_sure", 0)
        waitFor { host.screen() == null }
        assertEquals("绑定微信成功", toast())
        assertNull(host.screen())
        val user = TestBackend.call<UserInfoBean> { HttpMethod.getInstance().getInfo(it) }.value!!.user
        // The bound user must carry the new number and the WeChat union id and be the one signed
        // in.
        assertEquals(listOf("13700000088", "union-newparent", user.id), listOf(user.mobile, user.unionId, queryUserId()))
        // the WeChat account now signs that user in
        val again = TestBackend.call<Any> { HttpMethod.getInstance().wechatLogin("union-newparent", it) }.value
        assertTrue(again.toString(), again.toString().contains("13700000088"))
    }
}
