package com.solbero.jyb

import com.solbero.jyb.mvp.ui.activity.ADVActivity
import com.solbero.jyb.mvp.ui.activity.LaunchActivity
import com.solbero.jyb.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.host.Host

/** From the launcher, as the system starts it, to the four tabs of a signed-in parent. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    private val host = Host()

    @Test
    fun theFirstRunAgreesWaitsOutTheAdAndReachesTheTabsFilledFromTheServer() {
        Host.backend().reset()
        host.launch()
        host.run(1000)
        assertEquals(LaunchActivity::class.java, host.screen().javaClass)
        host.showsWithin("同意", "不同意并退出")

        host.tap("pop_protocol_agree", 0)
        assertEquals(ADVActivity::class.java, host.runUntil(ADVActivity::class.java, 5000).javaClass)
        assertEquals(MainActivity::class.java, host.runUntil(MainActivity::class.java, 5000).javaClass)
        host.run(1000)
        // the home feed and the find page come from the stand-in's data
        host.showsWithin("未登录", "阳光课堂", "晚安故事·小熊的冬天")
        host.tab(1, 2000)
        host.showsWithin("育儿知识", "小小科学家实验室", "跟着动画学英语")

        // the message tab asks a parent to sign in first
        host.tab(2, 2000)
        host.signIn("13800000001", "123456")
        assertEquals(MainActivity::class.java, host.screen().javaClass)
        host.showsWithin("关于2027年元旦放假安排的通知", "12月伙食费缴费提醒")
        host.tab(3, 2000)
        host.showsWithin("张伟", "张乐乐的父亲", "当前版本1.0")
        host.tab(0, 2000)
        host.showsWithin("张乐乐")
    }
}
