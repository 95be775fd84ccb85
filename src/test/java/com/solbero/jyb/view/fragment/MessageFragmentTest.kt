/*
 * Signs the parent in, opens tab 2 and tests the message list. Titles are read from
 * MessageAdapter's data. A row is reached by scrolling to its index and taking the bound holder.
 * Unread means message_tag is visible, and the tab's dot is looked up in the third child of
 * include_main_rg. The backend's state is read through held(), a direct HTTP query sent with the
 * saved token, and status() pulls one message's messageStatus out of that JSON. Loads are
 * asynchronous, so the steps poll with host.until instead of relying on fixed waits.
 */
package com.solbero.jyb.view.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.solbero.jyb.R
import com.solbero.jyb.TestBackend
import com.solbero.jyb.until
import com.solbero.jyb.shows
import com.solbero.jyb.showsWithin
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.mvp.ui.activity.InviteMessageActivity
import com.solbero.jyb.mvp.ui.activity.NoticeActivity
import com.solbero.jyb.mvp.ui.activity.message.CommentDetailActivity
import com.solbero.jyb.mvp.ui.activity.message.InviteDetailActivity
import com.solbero.jyb.mvp.ui.activity.message.LikeListActivity
import com.solbero.jyb.mvp.ui.adapter.MessageAdapter
import com.solbero.jyb.signedInHome
import com.solbero.jyb.view.activity.MainActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.host.Host

/** The messages tab: the list with its unread marks and the tab's dot, paging, refresh, delete, opening each kind of message, 全部已读. */
@RunWith(RobolectricTestRunner::class)
class MessageFragmentTest {

    private val host = Host()

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    /** The seed parent signed in, on the messages tab. */
    private fun openTab() {
        host.signedInHome()
        host.tab(2, 2000)
        // The tests start only after the first page of ten has loaded and the unread count has lit
        // the dot.
        host.until { titles().size == 10 && dotShown() }
    }


    /** The tab's own refresh layout (the hidden home tab has one too). */
    private fun refreshLayout() = list().parent as SmartRefreshLayout

    /** The user pulls up at the list's end. */
    private fun loadMore() {
        // SmartRefreshLayout's autoLoadMore returns false unless the layout is idle, so the wait
        // for RefreshState.None keeps the assertion from failing while the first load or a refresh
        // is still running.
        host.until { refreshLayout().state == com.scwang.smart.refresh.layout.constant.RefreshState.None }
        assertTrue(refreshLayout().autoLoadMore())
        // The second page adds one message: 10 becomes 11.
        host.until { titles().size == 11 }
    }

    private fun list() = host.find("message_recycler") as RecyclerView

    private fun titles() = (list().adapter as MessageAdapter).data.map { it.messageTile }

    /** The row of that message, scrolled into view. */
    private fun row(title: String): View {
        // indexOf gives -1 for a missing title, and the message then lists the titles that were
        // present.
        val at = titles().indexOf(title)
        assertTrue("$title not in ${titles()}", at >= 0)
        list().scrollToPosition(at)
        host.run(100)
        // A holder exists only for a laid-out position, which is why the scroll and the 100 ms run
        // come first.
        return list().findViewHolderForAdapterPosition(at)!!.itemView
    }

    private fun unread(title: String) = row(title).findViewById<View>(R.id.message_tag).visibility == View.VISIBLE

    private fun dotShown() = ((host.find("include_main_rg") as ViewGroup).getChildAt(2).findViewById<View>(R.id.tab_dot)).visibility == View.VISIBLE

    /** The user's messages as the stand-in now holds them. */
    private fun held(): String {
        // pageSize=100 fetches all of the user's messages in one page; the token comes from the
        // app's saved preferences, so the query runs as the signed-in parent.
        val request = Request.Builder().url(Host.backend().url() + "/notice/message/query?pageNo=1&pageSize=100")
            .header("token", BaseApplication.sp.getString(Constans.TOKEN, "")!!).build()
        return OkHttpClient().newCall(request).execute().body!!.string()
    }

    /**
     * The lazy .*? stops at the first messageStatus after the id, so it reads that message's own
     * status; an id absent from held() makes find return null and the !! throw.
     */
    private fun status(id: String) = Regex("\"id\":\"$id\".*?\"messageStatus\":(\\d)").find(held())!!.groupValues[1].toInt()

    private fun open(title: String, screen: Class<*>) {
        host.tap(row(title), 0)
        // runUntil waits up to 3000 ms for an activity of that class; asSubclass narrows the Class
        // so it can be passed.
        assertEquals(screen, host.runUntil(screen.asSubclass(android.app.Activity::class.java), 3000).javaClass)
        host.run(1000)
    }

    @Test
    fun theListShowsTheNewestTenWithUnreadMarksAndTheTabDot() {
        openTab()
        assertEquals(10, titles().size)
        assertTrue(unread("关于2027年元旦放假安排的通知"))
        assertFalse(unread("12月伙食费缴费提醒"))
        assertTrue(dotShown())
    }

    @Test
    fun loadingMoreAppendsTheNextPage() {
        openTab()
        loadMore()
        assertEquals(11, titles().size)
        assertTrue(row("11月伙食费缴费提醒").findViewById<TextView>(R.id.item_message_title).isShown)
    }

    @Test
    fun aRefreshShowsWhatTheServerNowHolds() {
        openTab()
        // read on another device
        TestBackend.call<Any> { com.solbero.jyb.myHttp.HttpMethod.getInstance().clearReadMSG("12001", it) }
        assertTrue(unread("关于2027年元旦放假安排的通知"))
        // the user pulls the list down
        refreshLayout().autoRefresh()
        host.until { !unread("关于2027年元旦放假安排的通知") }
        assertFalse(unread("关于2027年元旦放假安排的通知"))
    }

    @Test
    fun aLongPressDeletesTheMessageOnConfirm() {
        openTab()
        row("李娜老师回复了你").performLongClick()
        host.run(300)
        // pop_btn2 confirms the delete offered by the long press; held() then shows that the
        // message is gone from the server too.
        host.tap("pop_btn2", 2000)
        assertFalse(titles().contains("李娜老师回复了你"))
        assertFalse(held().contains("\"12002\""))
    }

    @Test
    fun aNoticeMessageOpensTheNoticesAndShowsReadAfterwards() {
        openTab()
        open("关于2027年元旦放假安排的通知", NoticeActivity::class.java)
        assertTrue(host.texts().containsAll(listOf("通知", "关于2027年元旦放假安排的通知")))
        // 2 is the status the tests expect once a message has been opened.
        assertEquals(2, status("12001"))
        host.screen().onBackPressed()
        host.run(2000)
        assertEquals(MainActivity::class.java, host.screen().javaClass)
        // After returning, the row has lost its mark without a pull to refresh.
        assertFalse(unread("关于2027年元旦放假安排的通知"))
    }

    @Test
    fun aPaymentMessageOpensThePaymentNotices() {
        openTab()
        open("12月伙食费缴费提醒", NoticeActivity::class.java)
        assertTrue(host.texts().containsAll(listOf("缴费", "12月伙食费缴费提醒")))
    }

    @Test
    fun aCommentMessageOpensItsThreadAndIsMarkedRead() {
        openTab()
        open("李娜老师回复了你", CommentDetailActivity::class.java)
        host.until { host.texts().contains("悦悦包的花边饺子可漂亮啦，在家也可以多让她动手～") }
        host.shows("评论详情", "张悦悦父亲", "悦悦回家说自己包的饺子最好吃，还要教我包！", "悦悦包的花边饺子可漂亮啦，在家也可以多让她动手～")
        assertEquals(2, status("12002"))
        host.screen().onBackPressed()
        host.run(1000)
        assertFalse(unread("李娜老师回复了你"))
    }

    @Test
    fun theThreadPagesItsRepliesTenAtATime() {
        openTab()
        // Eleven replies to the same comment, added at the backend; with the reply already seeded
        // there are twelve. The first page shows the comment and ten replies (11 items), and one
        // load more adds the last two (13).
        repeat(11) { n ->
            TestBackend.call<String> { com.solbero.jyb.myHttp.HttpMethod.getInstance().addTalk(mutableMapOf("relatedId" to "6004",
                "commentType" to "ALBUM", "comment" to "回复$n", "recCommentId" to "11003"), it) }
        }
        open("李娜老师回复了你", CommentDetailActivity::class.java)
        val replies = host.find("act_recycler") as RecyclerView
        host.until { replies.adapter!!.itemCount == 11 }  // the comment and the first ten replies
        val layout = replies.parent as SmartRefreshLayout
        host.until { layout.state == com.scwang.smart.refresh.layout.constant.RefreshState.None }
        assertTrue(layout.autoLoadMore())
        host.until { replies.adapter!!.itemCount == 13 }
        assertEquals(13, replies.adapter!!.itemCount)
    }

    @Test
    fun aLikeMessageOpensWhoLiked() {
        openTab()
        // These messages arrive only with the second page, so it is loaded before the row is
        // opened.
        loadMore()
        open("王丽老师赞了你的评论", LikeListActivity::class.java)
        assertTrue(host.texts().contains("点赞列表"))
        host.until { host.texts().contains("王丽") }
        assertTrue(host.texts().contains("王丽"))
        assertEquals(2, status("12009"))
    }

    @Test
    fun anInvitationOpensTheInvitation() {
        openTab()
        loadMore()
        open("家庭成员邀请", InviteMessageActivity::class.java)
        // The screen gets the tapped message itself as the inviteItem extra, identified here by
        // its id.
        assertEquals("12010", (host.screen().intent.getSerializableExtra("inviteItem") as com.solbero.jyb.model.bean.MessageBean).id)
        host.showsWithin("李小米的母亲邀请你成为家庭成员", "李小米", "阳光幼儿园")
    }

    @Test
    fun anotherMessageShowsItsTextAndTime() {
        openTab()
        open("宝宝视频服务提醒", InviteDetailActivity::class.java)
        assertTrue(host.texts().any { it.startsWith("发起时间：") })
    }

    @Test
    fun readAllClearsTheMarksAndTheDot() {
        openTab()
        host.tap("message_read_all", 2000)
        // unread() scrolls to each row in turn, so every row is bound and checked, not only the
        // ones on screen.
        assertTrue(titles().none { unread(it) })
        assertFalse(dotShown())
        // noReadNum 0 in the backend's answer shows that 全部已读 reached the server.
        assertTrue(held().contains("\"noReadNum\":0"))
    }
}
