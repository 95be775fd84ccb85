/*
 * Exercises ArticleDetailActivity as reached from the find tab of MainActivity: its WebView text,
 * its comment and like tabs, the report sheet across rotation, liking, commenting, collecting and
 * replying. Each test resets the test backend first and opens the article through openFromFindTab.
 * Counts are checked by reading the article back through held, which searches the backend by
 * title. Where a test needs existing data, it posts through HttpMethod as one parent, then signs
 * in as another before opening the screen. tearDown logs out after each test.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.solbero.jyb.R
import com.solbero.jyb.TestBackend
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.model.bean.TalkBean
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.activity.MainActivity
import com.solbero.jyb.shows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.host.Host

/** An article (ArticleDetailActivity) from the find tab: its text, its tabs once the page has loaded, like, comment, collect, the stored comments, likes and replies. */
@RunWith(RobolectricTestRunner::class)
class ArticleDetailActivityTest {

    private val host = Host()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Tab 1 is the find tab. Scrolling its list to position 3 brings the article row into view so
     * tapText can reach the title. The final assertion fails if the tap opened anything else.
     */
    private fun openFromFindTab(title: String) {
        host.start(Intent(app, MainActivity::class.java))
        host.run(1500)
        host.tab(1, 2000)
        (host.shown("act_recycler") as RecyclerView).scrollToPosition(3)
        host.run(200)
        host.tapText(title, 3000)
        assertEquals(ArticleDetailActivity::class.java, host.screen().javaClass)
    }

    /** The article as the stand-in now lists it (its likes and comments counted). */
    private fun held(title: String) = TestBackend.call<MainBean> { HttpMethod.getInstance().search(1, 10, title, it) }
        .value!!.list.single { it.title == title }

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    @Test
    fun anArticleFromTheFindTabShowsItsTextAndItsCommentTabOnceLoaded() {
        Host.backend().reset()
        openFromFindTab("冬季幼儿护理指南：这5件事最重要")
        // The body is handed to the WebView through loadDataWithBaseURL, so the shadow's last call
        // holds the HTML to search.
        val page = shadowOf(host.find("article_detail_web") as WebView).lastLoadDataWithBaseURL.data
        assertTrue(page, page.contains("洋葱式穿衣、多喝温水"))
        // the page has loaded: the comment and like tabs are there
        assertEquals(View.VISIBLE, host.find("detail_rg").visibility)
        assertEquals(2, (host.find("article_detail_viewpager") as androidx.viewpager.widget.ViewPager).adapter!!.count)
    }

    @Test
    fun theReportSheetOutlivesTurningTheDevice() {
        Host.backend().reset()
        openFromFindTab("冬季幼儿护理指南：这5件事最重要")
        host.tap("common_act_title_main_right", 1000)
        // rotate recreates the activity. The sheet must still show 举报 and 取消 afterwards, and
        // btn_cancel must then dismiss it.
        host.rotate(2000)
        host.shows("举报", "取消")
        host.tap("btn_cancel", 1000)
        assertFalse(host.texts().contains("举报"))
    }

    @Test
    fun aSignedInReaderLikesAndCommentsAndAnEmptyCommentIsRefused() {
        Host.backend().reset()
        TestBackend.signIn("13800000001", "123456")
        openFromFindTab("冬季幼儿护理指南：这5件事最重要")
        // The count is read before the tap, so the test checks a rise of exactly one whatever the
        // seeded number is.
        val likes = held("冬季幼儿护理指南：这5件事最重要").praiseNums
        host.tap("bottom_like", 1500)
        assertEquals(likes + 1, held("冬季幼儿护理指南：这5件事最重要").praiseNums)

        host.tap("bottom_text_input", 500)
        // Confirming with nothing typed only shows a toast. Only the second confirm reaches the
        // backend, so exactly one comment is stored.
        host.tap("confrim_btn", 500)
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        host.type("et_input_message", "很实用，谢谢分享")
        host.tap("confrim_btn", 1500)
        val article = held("冬季幼儿护理指南：这5件事最重要")
        assertEquals(listOf("很实用，谢谢分享"), article.comments!!.map { it.comment })
        // The tab title carries the comment count, so it reads (1) after the one stored comment.
        assertTrue(host.texts().toString(), host.texts().contains("评论 （1）"))
    }

    @Test
    fun aSignedInReaderCollectsTheArticle() {
        Host.backend().reset()
        TestBackend.signIn("13800000001", "123456")
        openFromFindTab("冬季幼儿护理指南：这5件事最重要")
        host.tap("bottom_collect", 1500)
        // createdFromResId shows which mipmap the icon was set from, which here is the pressed
        // look. 7101 is the article's id, the same relatedId the likes and comments below use.
        assertEquals(R.mipmap.ic_collet_press, shadowOf((host.find("bottom_collect") as ImageView).drawable).createdFromResId)
        assertEquals(true, TestBackend.call<Boolean> { HttpMethod.getInstance().queryCollect("7101", it) }.value)
    }

    @Test
    fun theTabsShowTheStoredCommentsAndLikesAndAReplyShowsUnderItsComment() {
        Host.backend().reset()
        TestBackend.signIn("13800000002", "123456") // another parent likes and comments first
        TestBackend.call<String> {
            // These calls post as the signed-in parent straight through HttpMethod, so the like
            // and the comment exist before the screen loads.
            HttpMethod.getInstance().addLike(mapOf("relatedId" to "7101", "praiseType" to "ARTICLE", "relatedUser" to "1901"), it)
        }
        TestBackend.call<String> {
            HttpMethod.getInstance().addTalk(mutableMapOf("relatedId" to "7101", "commentType" to "ARTICLE", "relatedUser" to "1901",
                "comment" to "我们每天都按这5条做"), it)
        }
        TestBackend.signIn("13800000001", "123456")
        openFromFindTab("冬季幼儿护理指南：这5件事最重要")
        // The comment tab shows the other account's display name next to its text, both taken from
        // the backend's records.
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("评论 （1）", "2 赞", "乐乐妈妈", "我们每天都按这5条做")))

        host.tap("item_talk_one_replay", 500)
        host.type("et_input_message", "我们也在坚持，一起加油")
        host.tap("confrim_btn", 1500)
        val shown = host.texts()
        // Texts are read in screen order, so a larger index places the reply below the comment it
        // answers.
        assertTrue(shown.toString(), shown.indexOf("我们也在坚持，一起加油") > shown.indexOf("我们每天都按这5条做"))
        // The reply comes back nested in recComments of the single top-level comment.
        val stored = TestBackend.call<TalkBean> { HttpMethod.getInstance().queryTalkList("", "10", "7101", true, false, it) }.value!!
        assertEquals(listOf("我们也在坚持，一起加油"), stored.list.single().recComments!!.map { it.comment })
        assertEquals(1, stored.page.totalNum) // the reply is no comment of its own

        // a second reply joins the first one, which stays
        host.tap("item_talk_one_replay", 500)
        // The second reply goes through the same reply button. The first reply must still show
        // afterwards.
        host.type("et_input_message", "天冷了更要坚持")
        host.tap("confrim_btn", 1500)
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("我们也在坚持，一起加油", "天冷了更要坚持")))
    }
}
