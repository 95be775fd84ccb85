/*
 * Hands WeChat response objects to the entry activities through host.wechat and listens on
 * EventBus for what they post. A mini program return must post its extMsg as an E_XCX_PAY event,
 * while a cancelled payment or login must post no such event. Each answer must leave no screen
 * open. The subscriber is registered in a try block and unregistered in finally, so a failing
 * assertion does not leave it on the bus for other tests.
 */
package com.solbero.jyb.wxapi

import com.example.codeutils.utils.EventBusUtil
import com.example.codeutils.utils.entity.EventEntity
import com.solbero.jyb.common.EventCode
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.host.Host

/** WeChat's answers that WXEntryActivity and WXPayEntryActivity take (a login code: see the login and account tests). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WXEntryActivityTest {

    private val host = Host()

    class Events {
        val payResults = mutableListOf<Any?>()
        @Subscribe
        fun on(e: EventEntity<*>) {
            if (e.code == EventCode.E_XCX_PAY) payResults.add(e.data)
        }
    }

    @Test
    fun aMiniProgramReturnPostsItsEventAndOtherAnswersJustClose() {
        Host.backend().reset()
        val events = Events()
        EventBusUtil.register(events)
        try {
            host.wechat(WXLaunchMiniProgram.Resp().apply { extMsg = "{\"payResult\":\"unpaid\"}" }, 500)
            assertEquals(listOf("{\"payResult\":\"unpaid\"}"), events.payResults)
            // A null screen means the entry activity finished after handling the answer.
            assertNull(host.screen())
            host.wechat(PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL }, 500)
            assertNull(host.screen())
            host.wechat(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL }, 500)
            assertNull(host.screen())
            // Still one entry, so neither the pay cancel nor the login cancel posted a pay event.
            assertEquals(1, events.payResults.size)
        } finally {
            EventBusUtil.unregister(events)
        }
    }
}
