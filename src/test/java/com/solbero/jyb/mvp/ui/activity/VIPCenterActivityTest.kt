package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.webkit.WebView
import com.solbero.jyb.TestBackend
import com.solbero.jyb.shows
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.Goods
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.activity.MainActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.host.Host

/** The VIP centre (VIPCenterActivity): its products, the choice, a purchase through WeChat and Alipay that stays unpaid, the agreement. */
@RunWith(RobolectricTestRunner::class)
class VIPCenterActivityTest {

    private val host = Host()
    private val app = RuntimeEnvironment.getApplication()


    /** The parent signs in from the Me tab (the app keeps the child and the membership), then the VIP centre as the catalog's 开通 opens it with the school's goods. */
    private fun openVipCentre() {
        host.start(Intent(app, MainActivity::class.java))
        host.run(1500)
        host.tab(3, 2000)
        host.signIn("13800000001", "123456")
        host.run(1000)
        val goods = TestBackend.call<List<Goods>> { HttpMethod.getInstance().queryGoods("Camera", "2001", it) }.value!!
        host.start(Intent(app, VIPCenterActivity::class.java).putExtra("goods", ArrayList(goods)))
        host.run(2000)
    }

    private fun orders(): String {
        val request = Request.Builder().url(Host.backend().url() + "/stub/orders/1001").build()
        return OkHttpClient().newCall(request).execute().body!!.string()
    }

    private fun expiry() = TestBackend.call<UserInfoBean> { HttpMethod.getInstance().getInfo(it) }.value!!.userVips.single().expireTime

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    @Test
    fun aMemberChoosesAProductAndBuysItThroughWeChatAndAlipayButNothingIsPaid() {
        Host.backend().reset()
        openVipCentre()
        host.shows("宝宝视频月卡", "宝宝视频季卡", "宝宝视频年卡", "微信支付", "支付宝支付", "确认协议并以30.0元续费")
        host.tapText("宝宝视频季卡", 500)
        host.shows("确认协议并以80.0元续费", "续费当日开始计算增加会员持续天数90天")

        // WeChat's mini program: an order of the product, unpaid; back in the app the membership is as it was
        host.tap("center_buy", 2000)
        assertTrue(orders(), orders().contains("\"productId\":\"9302\"") && orders().contains("\"orderStatus\":\"UNPAID\""))
        host.leaveAndReturn(2000)
        host.shows("确认协议并以80.0元续费")
        assertEquals("2030-08-31 23:59:59", expiry())

        // Alipay: a second unpaid order
        host.tapText("支付宝支付", 500)
        host.tap("center_buy", 2000)
        assertEquals(2, Regex("\"orderStatus\":\"UNPAID\"").findAll(orders()).count())
        assertEquals("2030-08-31 23:59:59", expiry())
    }

    @Test
    fun theMembershipAgreementOpensFromTheCentre() {
        Host.backend().reset()
        openVipCentre()
        host.tap("center_protocol", 1000)
        assertEquals(ProtocolActivity::class.java, host.screen().javaClass)
        host.shows("会员服务协议")
        assertTrue(shadowOf(host.find("act_web") as WebView).lastLoadedUrl.endsWith("/MembershipServiceAgreement"))
    }
}
