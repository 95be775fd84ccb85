package com.solbero.jyb.mvp.ui.activity

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.solbero.jyb.R
import com.solbero.jyb.TestBackend
import com.solbero.jyb.rowWith
import com.solbero.jyb.shows
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.TalkBean
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.mvp.ui.activity.home.BBVideoActivity
import com.solbero.jyb.signedInHome
import com.solbero.jyb.wedget.aliPlayer.manager.GlobalPlayerConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.host.Host

/** The home's short video (its detail, then the player with its comments, at its end the scenes' videos) and its live item. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoDetailActivityTest {

    private val host = Host()

    /** Signs the parent in, opens the home and pulls up its second page (the older items). */
    private fun homeWithOlderItems() {
        host.signedInHome()
        (host.find("s_refreshLayout") as RefreshLayout).autoLoadMore()
        host.run(2000)
    }

    private fun likes(id: String): Int? = TestBackend.call<Int> { HttpMethod.getInstance().queryLikeNum(id, it) }.value

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    @Test
    fun aShortVideoShowsItsCountsAndCommentsAndTakesAComment() {
        homeWithOlderItems()
        host.tap(host.rowWith("content_recycler", "跟着音乐拍拍小手"), 0)
        assertEquals(MainItemDetailActivity::class.java, host.runUntil(MainItemDetailActivity::class.java, 3000).javaClass)
        host.run(1500)
        host.tap("video_C", 1500)
        assertEquals(VideoDetailActivity::class.java, host.runUntil(VideoDetailActivity::class.java, 3000).javaClass)
        host.run(1500)
        assertEquals("1", (host.find("item_video_like_num") as TextView).text.toString())
        assertEquals("1", (host.find("item_video_talk_num") as TextView).text.toString())

        host.tap("item_video_talk_num", 1500)
        host.shows("1 条评论", "乐乐回家也跳给我们看了！")
        host.tap("dialog_input_L", 500)
        host.type("et_input_message", "我们家也在学这个操")
        host.tap("confrim_btn", 2000)
        host.shows("2 条评论", "我们家也在学这个操")
        assertEquals("2", (host.find("item_video_talk_num") as TextView).text.toString())
        val held = TestBackend.call<TalkBean> { HttpMethod.getInstance().queryTalkList("", "10", "6013", true, false, it) }.value!!
        assertEquals(listOf("我们家也在学这个操", "乐乐回家也跳给我们看了！"), held.list.map { it.comment })
    }

    @Test
    fun atItsEndTheShortVideoPlaysAgainOrOffersTheScenesVideos() {
        homeWithOlderItems()
        host.tap(host.rowWith("content_recycler", "跟着音乐拍拍小手"), 0)
        host.runUntil(MainItemDetailActivity::class.java, 3000)
        host.run(1500)
        host.tap("video_C", 1500)
        host.runUntil(VideoDetailActivity::class.java, 3000)
        host.run(16_000)  // the player reaches the end of the video
        host.shows("更多视频", "重新观看")
        // 重新观看 plays it again, to its end
        host.tap("pop_video_finish_reload", 1000)
        assertFalse(host.texts().contains("重新观看"))
        host.run(16_000)
        host.shows("更多视频", "重新观看")
        host.tap("pop_more_video", 2000)
        assertEquals(BBVideoActivity::class.java, host.runUntil(BBVideoActivity::class.java, 3000).javaClass)
        host.run(3000)
        // the school's scenes; the first one's newest video of the child's class plays
        host.shows("大一班教室", "中二班教室", "户外操场")
        assertTrue(GlobalPlayerConfig.mUrlPath, GlobalPlayerConfig.mUrlPath.endsWith("/video/9301.mp4"))
        host.tapText("户外操场", 3000)
        assertTrue(GlobalPlayerConfig.mUrlPath, GlobalPlayerConfig.mUrlPath.endsWith("/video/9304.mp4"))
    }

    @Test
    fun aLiveItemOpensWithMyLikeAndItsComments() {
        homeWithOlderItems()
        host.tap(host.rowWith("content_recycler", "户外游戏区实时画面").findViewById<View>(R.id.live_image), 0)
        assertEquals(LiveDetailActivity::class.java, host.runUntil(LiveDetailActivity::class.java, 3000).javaClass)
        host.run(2000)
        host.shows("评论 （1）", "看到孩子在滑滑梯，放心了")

        // the like shown is mine: a tap takes it back
        assertEquals(1, likes("6014"))
        host.tap("bottom_like", 1500)
        assertEquals(0, likes("6014"))

        // a comment is held under the type that the comment tab lists (the seed's "AudioAlbum")
        host.tap("bottom_text_input", 500)
        host.type("et_input_message", "滑梯旁边有老师看着")
        host.tap("confrim_btn", 1500)
        val held = TestBackend.call<TalkBean> { HttpMethod.getInstance().queryTalkList("", "10", "6014", true, false, it) }.value!!
        assertEquals(listOf("滑梯旁边有老师看着" to "AudioAlbum", "看到孩子在滑滑梯，放心了" to "AudioAlbum"),
            held.list.map { it.comment to it.commentType })

        // back on the home, the row counts the item's likes less mine: none
        host.screen().onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        host.run(1000)
        assertEquals("点赞", host.rowWith("content_recycler", "户外游戏区实时画面").findViewById<TextView>(R.id.item_like).text.toString())
    }
}
