/*
 * Calls HttpMethod directly, as the login screens do, to check password and SMS login, token
 * storage, token refresh and the error path. setUp resets the backend and clears the stored login,
 * so each test starts with no token and fresh codes. login() builds the login2 parameters from the
 * fixed phone and the given loginType and password; loginType "1" goes with a password and "2"
 * with an SMS code. TestBackend.call hands back either a value or an errCode.
 */
package com.solbero.jyb.myHttp

import com.solbero.jyb.TestBackend
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.exception.DataServiceException
import com.solbero.jyb.model.bean.BindBean
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.LoginBean
import com.solbero.jyb.model.bean.RefreshBean
import com.solbero.jyb.model.bean.UserInfoBean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Logins and tokens, through HttpMethod as the login screens call it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class HttpMethodTest {

    private val phone = "13800000001"

    @Before
    fun setUp() {
        TestBackend.reset()
        LoginUtil.loginOutClean()
    }

    private fun login(loginType: String, password: String) = TestBackend.call<LoginBean> {
        HttpMethod.getInstance().login2(
            mapOf("loginType" to loginType, "mobile" to phone, "password" to password,
                "sysType" to "app", "userType" to "300403", "uuid" to "test-device"), it)
    }

    @Test
    fun passwordLoginStoresTheTokenThatOpensTheUsersData() {
        val wrong = login("1", "654321")
        // A wrong password gives errCode 8, and setLoginInfo is never called for it.
        assertEquals(8, wrong.errCode)

        val right = login("1", "123456")
        // The following getInfo and findBB calls rely on the token that setLoginInfo stores and
        // that ExtUtils.queryToken reads back.
        LoginUtil.setLoginInfo(right.value!!)
        assertEquals(right.value!!.token, ExtUtils.queryToken())

        val info = TestBackend.call<UserInfoBean> { HttpMethod.getInstance().getInfo(it) }
        assertEquals(phone, info.value!!.user.mobile)
        val children = TestBackend.call<BindBean> { HttpMethod.getInstance().findBB(it) }
        assertEquals(listOf("5001", "5002", "5003"), children.value!!.students.map { it.studentId })
    }

    @Test
    fun smsLoginTakesTheCodeSentToThePhoneOnce() {
        val first = TestBackend.call<Boolean> { HttpMethod.getInstance().getCode(phone, it) }
        assertEquals(false, first.value)
        // asking again at once needs the slider captcha, then checkPass sends the code
        assertEquals(true, TestBackend.call<Boolean> { HttpMethod.getInstance().getCode(phone, it) }.value)
        TestBackend.call<Any> { HttpMethod.getInstance().verifySMSCodeClean(phone, it) }
        // TestBackend.sms reads the code the backend sent to this phone, so the login needs no
        // real message.
        val code = TestBackend.sms(phone)

        val login = login("2", code)
        assertTrue(login.value!!.token.isNotEmpty())
        // A code works once: the same code a second time fails with errCode 8.
        assertEquals(8, login("2", code).errCode)
    }

    @Test
    fun refreshReplacesTheTokenPair() {
        LoginUtil.setLoginInfo(login("1", "123456").value!!)
        val oldToken = ExtUtils.queryToken()

        val refreshed = TestBackend.call<RefreshBean> {
            // The refresh token is read from BaseApplication.sp under Constans.REFRESH, after
            // setLoginInfo has run.
            HttpMethod.getInstance().refreshToken(BaseApplication.sp.getString(Constans.REFRESH, "")!!, it)
        }
        assertNotEquals(oldToken, refreshed.value!!.token)
        // the old token no longer opens anything: the envelope's 401 reaches getErr
        assertEquals(401, TestBackend.call<UserInfoBean> { HttpMethod.getInstance().getInfo(it) }.errCode)
    }

    @Test
    fun aFailedEnvelopeBecomesADataServiceExceptionWithTheServersCode() {
        try {
            // Without a callback, getInfo is awaited inside runBlocking and throws; with no token
            // set, the exception carries code 401.
            runBlocking { HttpMethod.getInstance().getInfo() }
            fail("no token, yet an answer")
        } catch (e: DataServiceException) {
            assertEquals(401, e.code)
            assertFalse(e.msg.isEmpty())
        }
    }
}
