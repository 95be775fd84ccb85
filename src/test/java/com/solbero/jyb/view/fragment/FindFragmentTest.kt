/*
 * Drives the find tab through a Host that starts MainActivity, moves to tab 1 and lets time run.
 * The tests then check which texts the feed's RecyclerView shows, how many items it holds after
 * load more and refresh, and which screen a tap opens. Each test resets the backend first, so
 * paging starts from the same seeded data. After each test, tearDown signs out, so a later test
 * begins as a guest. scrolledTexts visits each adapter position in turn, because a RecyclerView
 * only binds the rows near the viewport and one read of host.texts() would miss rows further down.
 */
package com.solbero.jyb.view.fragment

import com.solbero.jyb.shows
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.mvp.ui.activity.ArticleDetailActivity
import com.solbero.jyb.mvp.ui.activity.AudioSubListActivity
import com.solbero.jyb.mvp.ui.activity.FindMenuActivity
import com.solbero.jyb.mvp.ui.activity.VideoSubListActivity
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.view.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.host.Host

/** The find tab: columns, albums and articles, load more and refresh; its 更多 lists of albums. */
@RunWith(RobolectricTestRunner::class)
class FindFragmentTest {

    /**
     * JUnit makes a new instance for each test, so each test drives its own Host.
     */
    private val host = Host()


    /** What the find page shows when the user scrolls through all its rows. */
    private fun scrolledTexts(): Set<String> {
        val list = host.shown("act_recycler") as RecyclerView
        // A linked set keeps the order in which texts were first seen and drops the texts of rows
        // that stay visible across several positions.
        val seen = linkedSetOf<String>()
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            // Letting 100 ms run after each scroll lets the newly bound rows lay out before their
            // texts are read.
            host.run(100)
            seen.addAll(host.texts())
        }
        // Goes back to the top so the caller's next scroll, tap or load more starts from the first
        // row.
        list.scrollToPosition(0)
        host.run(100)
        return seen
    }

    private fun openFindTab() {
        // The app is given 1500 ms to load MainActivity before the tab is switched.
        host.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        host.run(1500)
        host.tab(1, 2000)
    }

    /**
     * Signing out after each test keeps the guest case true for the first test, where tapping
     * vip_ig must lead to WechatLoginActivity.
     */
    @After
    fun tearDown() = LoginUtil.loginOutClean()

    @Test
    fun theFindTabShowsColumnsAlbumsArticlesLoadsMoreAndSendsAGuestToLogin() {
        Host.backend().reset()
        openFindTab()
        var seen = scrolledTexts()
        assertTrue(seen.toString(), seen.containsAll(listOf("育儿知识", "营养健康", "小小科学家实验室", "跟着动画学英语", "晚安故事·小熊的冬天",
            "经典儿歌精选", "冬季幼儿护理指南：这5件事最重要", "10个在家就能玩的亲子游戏")))
        // This article only arrives with the next page, so it must be absent from the first one.
        assertFalse(seen.contains("宝宝挑食怎么办？营养师的6个建议"))

        // scrolled to the end: the other articles come page by page
        (host.shown("s_refreshLayout") as SmartRefreshLayout).autoLoadMore()
        host.run(2000)
        seen = scrolledTexts()
        // Both articles seen now are ones the first page lacked, which shows the loaded page was
        // appended to the feed.
        assertTrue(seen.toString(), seen.containsAll(listOf("宝宝挑食怎么办？营养师的6个建议", "周末去哪儿：适合亲子的室内好去处")))
        // refreshed: the first page again (the three album and menu rows and the four recommended articles)
        (host.shown("s_refreshLayout") as SmartRefreshLayout).autoRefresh()
        host.run(2000)
        // A refresh drops the appended page: 3 rows plus 4 articles gives 7, fewer than the count
        // after load more.
        assertEquals(3 + 4, (host.shown("act_recycler") as RecyclerView).adapter!!.itemCount)

        // No one signs in within this test, so vip_ig sends the guest to the WeChat login screen.
        host.tap("vip_ig", 1000)
        assertEquals(WechatLoginActivity::class.java, host.screen().javaClass)
    }

    @Test
    fun aColumnListsItsArticlesAndOpensOne() {
        Host.backend().reset()
        openFindTab()
        host.tapText("营养健康", 2000)
        assertEquals(FindMenuActivity::class.java, host.screen().javaClass)
        host.shows("营养健康", "冬季幼儿护理指南：这5件事最重要", "宝宝挑食怎么办？营养师的6个建议")
        assertFalse(host.texts().contains("如何培养孩子的阅读习惯？"))
        host.tapText("宝宝挑食怎么办？营养师的6个建议", 2000)
        assertEquals(ArticleDetailActivity::class.java, host.screen().javaClass)
    }

    @Test
    fun moreOnTheAlbumRowsListsTheAudioAndVideoAlbums() {
        Host.backend().reset()
        openFindTab()
        (host.shown("act_recycler") as RecyclerView).scrollToPosition(2)
        host.run(200)
        host.tap("child_audio_sub_more", 2000)
        assertEquals(AudioSubListActivity::class.java, host.screen().javaClass)
        host.shows("音频专辑", "晚安故事·小熊的冬天", "经典儿歌精选")
        // the next page holds no more albums
        (host.shown("s_refreshLayout") as SmartRefreshLayout).autoLoadMore()
        host.run(1500)
        // Still 2 after load more, so the empty next page added nothing to the two albums.
        assertEquals(2, (host.shown("act_recycler") as RecyclerView).adapter!!.itemCount)
        // Finishing AudioSubListActivity returns to the find tab, where position 1 holds the video
        // albums row.
        host.screen().finish()
        host.run(500)
        (host.shown("act_recycler") as RecyclerView).scrollToPosition(1)
        host.run(200)
        host.tap("child_video_sub_more", 2000)
        assertEquals(VideoSubListActivity::class.java, host.screen().javaClass)
        host.shows("小小科学家实验室", "跟着动画学英语")
    }
}
