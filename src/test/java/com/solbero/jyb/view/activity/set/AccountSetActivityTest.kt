/*
 * Covers account settings against the test backend. Each test resets the backend, signs in with
 * TestBackend.signIn or creates a new user bound to a WeChat id, opens AccountSetActivity and
 * drives one flow. It then checks the screen together with the backend's view of the user through
 * me() or queryUserId(). Steps that wait on a real server answer use waitFor, which polls the app
 * rather than waiting a fixed time. SMS codes come from TestBackend.sms, and the picture code is
 * read from the backend's captcha endpoint keyed by Constans.UUID. tearDown clears the login so a
 * user left signed in does not carry into the next test.
 */
package com.solbero.jyb.view.activity.set

import android.content.Intent
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.example.codeutils.utils.PhoneUtils
import com.solbero.jyb.TestBackend
import com.solbero.jyb.typeCode
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.LoginBean
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.model.bean.WechatBind
import com.solbero.jyb.model.bean.ExtUtils.queryUserId
import com.solbero.jyb.mvp.ui.activity.ChangePhoneActivity
import com.solbero.jyb.mvp.ui.activity.login.PhoneLoginActivity
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.activity.MainActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import okhttp3.OkHttpClient
import okhttp3.Request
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

/** Account settings (AccountSetActivity): log out, WeChat, password, phone, writing off (AccountWriteProtocolActivity). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountSetActivityTest {

    private val host = Host()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    /**
     * The latest toast's text, null if no toast has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun shown(id: String) = (host.find(id) as TextView).text.toString()
    /**
     * The user as the backend returns it for the current login; value!! fails the test if the call
     * gave no value.
     */
    private fun me() = TestBackend.call<UserInfoBean> { HttpMethod.getInstance().getInfo(it) }.value!!.user

    /** Signed in as the login screens leave it (the user's info kept), on the account settings. */
    private fun settingsOf(phone: String, password: String) {
        TestBackend.signIn(phone, password)
        host.start(Intent(app, AccountSetActivity::class.java))
        host.run(500)
    }

    /** A new parent, signed up from WeChat: a phone bound with its SMS code, as the code page does it. */
    private fun newParent(phone: String, unionId: String) {
        // Requests a code first so the backend has one for sms(phone). wechatBind then signs up a
        // user with that phone, bound to the given union id.
        TestBackend.call<Boolean> { HttpMethod.getInstance().getCode(phone, it) }
        val login = TestBackend.call<LoginBean> {
            HttpMethod.getInstance().wechatBind(WechatBind(phone, TestBackend.sms(phone), unionId), it)
        }
        // The login and the user info are stored as the code page stores them, before the settings
        // screen opens.
        LoginUtil.setLoginInfo(login.value!!)
        LoginUtil.setUserInfoToLogin(TestBackend.call<UserInfoBean> { HttpMethod.getInstance().getInfo(it) }.value!!)
        host.start(Intent(app, AccountSetActivity::class.java))
        host.run(500)
    }

    /** Lets the app run until it shows what the test waits for (a server's answer takes real time), for at most 10 s. */
    private fun waitFor(what: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        // The condition is checked before each 100 ms step, so a condition already true costs no
        // time. A timeout throws nothing; the assertion after the call reports the failure.
        while (!what() && System.currentTimeMillis() < until) host.run(100)
    }

    @Test
    fun loggingOutLeavesTheUserSignedOutOnTheLoginScreen() {
        Host.backend().reset()
        settingsOf("13800000001", "123456")
        assertEquals("13800000001", shown("account_set_phone"))
        host.tap("login_out", 500)
        assertTrue(host.texts().contains("确定要退出登录吗？"))
        // Confirming logout lands on WechatLoginActivity and leaves the stored user id empty.
        host.tap("pop_btn2", 1000)
        assertEquals(WechatLoginActivity::class.java, host.screen().javaClass)
        assertEquals("", queryUserId())
    }

    @Test
    fun weChatIsUnboundThenBoundAgainThroughWeChatsAnswer() {
        Host.backend().reset()
        settingsOf("13800000001", "123456")
        assertEquals("已绑定", shown("account_set_wechat"))
        host.tap("wechat_bind", 500)
        // Confirming unbinding makes the label read 未绑定, and the backend's unionId becomes empty.
        host.tap("pop_btn2", 0)
        waitFor { shown("account_set_wechat") == "未绑定" }
        assertEquals("未绑定", shown("account_set_wechat"))
        assertEquals("", me().unionId)

        host.tap("wechat_bind", 500)
        // Delivers a SendAuth response with a code, as WeChat's answer would arrive. The checks
        // below expect the backend to turn that code into union-zhangwei for the signed-in user.
        host.wechat(SendAuth.Resp().apply { code = "wxcode-zhangwei" }, 0)
        waitFor { toast() == "微信绑定成功" }
        assertEquals(AccountSetActivity::class.java, host.screen().javaClass)
        assertEquals("微信绑定成功", toast())
        assertEquals("已绑定", shown("account_set_wechat"))
        assertEquals("union-zhangwei", me().unionId)
    }

    @Test
    fun changingThePasswordTakesTheCodeAndClosesTheScreen() {
        Host.backend().reset()
        settingsOf("13800000001", "123456")
        host.tap("change_pwd", 1000)
        assertEquals(PhoneLoginActivity::class.java, host.screen().javaClass)
        // change_pwd opens PhoneLoginActivity's pager at page 3 titled 修改密码. After the code is
        // sent it moves to page 1 for the code, then to page 4 for the new password.
        assertEquals(3, (host.find("login_vp2") as ViewPager2).currentItem)
        assertTrue(host.texts().contains("修改密码"))
        host.type("forger_phone", "13800000001")
        // login_check is ticked before the code is requested.
        host.tap("login_check", 0)
        host.tap("forget_get_code", 0)
        waitFor { (host.find("login_vp2") as ViewPager2).currentItem == 1 }
        host.typeCode(TestBackend.sms("13800000001"))
        host.tap("verify_code_sure", 0)
        waitFor { (host.find("login_vp2") as ViewPager2).currentItem == 4 }
        host.type("set_pwd", "newpass8")
        host.type("set_pwd_again", "newpass8")
        host.tap("set_pwd_login", 0)
        waitFor { host.screen() is AccountSetActivity }
        assertEquals("修改成功", toast())
        assertEquals(AccountSetActivity::class.java, host.screen().javaClass)
        // Signing in with the new password works and yields user 1001, so the change reached the
        // backend.
        TestBackend.signIn("13800000001", "newpass8")
        assertEquals("1001", queryUserId())
    }

    @Test
    fun thePhoneChangesAfterThePictureAndSmsCodes() {
        Host.backend().reset()
        settingsOf("13800000001", "123456")
        Constans.UUID = PhoneUtils.getphoneUUID(app) // as the launcher sets it
        host.tap("change_phone", 0)
        waitFor { host.screen() is ChangePhoneActivity }
        assertEquals(ChangePhoneActivity::class.java, host.screen().javaClass)
        host.type("change_phone", "13700000077")
        host.tap("next", 500)
        assertEquals("请输入图形验证码", toast())
        // the code of the picture the screen loaded from the stand-in
        val request = Request.Builder().url(Host.backend().url() + "/stub/captcha/" + Constans.UUID).build()
        fun pictureCode() = Regex("\"data\":\"(\\w+)\"").find(OkHttpClient().newCall(request).execute().body!!.string())?.groupValues?.get(1)
        waitFor { pictureCode() != null }
        host.type("image_code_et", pictureCode()!!)
        host.tap("next", 0)
        waitFor { toast() == "短信发送成功" }
        assertEquals("短信发送成功", toast())
        // After the SMS is sent, the screen shows the new number for the code step.
        assertEquals("13700000077", shown("now_phone"))
        host.type("smsCode_et", TestBackend.sms("13700000077"))
        host.tap("next", 0)
        // A successful change signs the user out to WechatLoginActivity with a success toast.
        waitFor { host.screen() is WechatLoginActivity }
        assertEquals("修改成功", toast())
        // the settings sign the user out; signed in with the new number, they show it
        assertEquals(WechatLoginActivity::class.java, host.screen().javaClass)
        // The password is unchanged, so the new number signs in with the old one.
        settingsOf("13700000077", "123456")
        assertEquals("13700000077", shown("account_set_phone"))
    }

    @Test
    fun writingOffNeedsTheTickAndTheConfirmThenTheUserIsGone() {
        Host.backend().reset()
        // A new user, who follows no children and has joined no school, so the write-off can go
        // through.
        newParent("13700000066", "union-newparent")
        val id = queryUserId()
        host.tap("account_write_off", 1000)
        assertEquals(AccountWriteProtocolActivity::class.java, host.screen().javaClass)
        host.tap("write_off", 500)
        // Without the tick, write_off is refused with a toast.
        assertEquals("请勾选协议", toast())
        host.tap("check", 0)
        host.tap("write_off", 500)
        assertTrue(host.texts().contains("确认注销当前帐号吗？"))
        // pop_btn1 closes the dialog without writing off, and the backend still knows the same
        // user id.
        host.tap("pop_btn1", 500)
        assertFalse(host.texts().contains("确认注销当前帐号吗？"))
        assertEquals(id, me().id)
        host.tap("write_off", 500)
        // pop_btn2 confirms, and the app returns to MainActivity with the stored user id empty.
        host.tap("pop_btn2", 0)
        waitFor { host.screen() is MainActivity }
        assertEquals("注销成功", toast())
        assertEquals(MainActivity::class.java, host.screen().javaClass)
        assertEquals("", queryUserId())
        // the stand-in knows the user no more: its WeChat account signs no one in
        assertEquals(false, TestBackend.call<Any> { HttpMethod.getInstance().wechatLogin("union-newparent", it) }.value)
    }

    @Test
    fun aTeacherOrAParentWhoFollowsChildrenCannotWriteOff() {
        Host.backend().reset()
        // Two accounts the backend refuses: a teacher who has joined a kindergarten, and a parent
        // who still follows children. Each shows its own reason, and the account stays, so
        // me().mobile still matches the phone.
        for ((phone, why) in listOf("13900000011" to "当前帐号在园丁端已加入幼儿园不能注销", "13800000001" to "你还存在关注的宝宝不能注销")) {
            // Each pass signs in again and opens a new settings screen, replacing the previous
            // pass's login.
            settingsOf(phone, "123456")
            host.tap("account_write_off", 1000)
            host.tap("check", 0)
            host.tap("write_off", 500)
            host.tap("pop_btn2", 0)
            waitFor { host.texts().contains(why) }
            assertTrue(host.texts().toString(), host.texts().contains(why))
            assertEquals(phone, me().mobile)
        }
    }
}
