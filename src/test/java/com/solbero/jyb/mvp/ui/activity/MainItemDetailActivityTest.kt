package com.solbero.jyb.mvp.ui.activity

import com.solbero.jyb.TestBackend
import com.solbero.jyb.rowWith
import com.solbero.jyb.shows
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.model.bean.TalkBean
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.signedInHome
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.host.Host

/** A home feed item's detail: read count, likes and comments, commenting, collecting, sharing. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainItemDetailActivityTest {

    private val host = Host()

    /** The user types into the comment box and sends it. */
    private fun comment(text: String) {
        host.tap("bottom_text_input", 500)
        host.type("et_input_message", text)
        host.tap("confrim_btn", 2000)
    }

    /** The shares the stand-in holds. */
    private fun shares(): String = OkHttpClient().newCall(Request.Builder().url(Host.backend().url() + "/stub/held/shares").build())
        .execute().body!!.string()

    private fun readCount(): Long = TestBackend.call<MainBean> {
        HttpMethod.getInstance().getMainData(arrayOf("3001"), "1", "20", arrayOf("2001"), it)
    }.value!!.list.first { it.relDataId == "6001" }.readCounter

    /** Signs the parent in as the login screen does: the login, then the user's info (the identity). */

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    @Test
    fun aFeedItemOpensWithItsLikesAndCommentsAndIsCommentedCollectedAndShared() {
        host.signedInHome()
        val before = readCount()

        host.tap(host.rowWith("content_recycler", "孩子们把从操场捡来的落叶"), 0)
        assertEquals(MainItemDetailActivity::class.java, host.runUntil(MainItemDetailActivity::class.java, 3000).javaClass)
        host.run(2000)
        host.shows("评论 1", "赞 2", "孩子们的作品太有创意了！")
        assertEquals(before + 1, readCount())

        // an empty comment is refused; two comments then show, and the stand-in holds them
        comment("")
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        comment("落叶刺猬真可爱")
        comment("下次我们也在家做一幅")
        host.shows("评论 3", "落叶刺猬真可爱", "下次我们也在家做一幅")
        val held = TestBackend.call<TalkBean> { HttpMethod.getInstance().queryTalkList("", "10", "6001", true, false, it) }.value!!
        assertEquals(listOf("下次我们也在家做一幅", "落叶刺猬真可爱", "孩子们的作品太有创意了！"), held.list.map { it.comment })

        // collect, then uncollect
        host.tap("bottom_collect", 1500)
        assertEquals(true, TestBackend.call<Boolean> { HttpMethod.getInstance().queryCollect("6001", it) }.value)
        host.tap("bottom_collect", 1500)
        assertEquals(false, TestBackend.call<Boolean> { HttpMethod.getInstance().queryCollect("6001", it) }.value)

        // the share sheet; sharing to WeChat is counted
        host.tap("bottom_share", 1000)
        host.shows("微信", "朋友圈")
        host.tap("pop_share_wechat", 1500)
        assertTrue(shares(), shares().contains("\"contentId\":\"6001\"") && shares().contains("\"platform\":\"1\""))
    }
}
