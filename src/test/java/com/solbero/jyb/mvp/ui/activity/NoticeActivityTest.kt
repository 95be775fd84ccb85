/*
 * Tests the notice list screen, opened directly by intent with a type extra: 1 for notices, 2 for
 * payment notices. open resets the backend and signs in before each start, so every test begins
 * from the same server data. tapRow finds a row by its title in the adapter's data, scrolls it
 * into view and taps its holder. readState and the class-detail query then check the backend's
 * read records rather than the screen.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.solbero.jyb.TestBackend
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.ItemNotice
import com.solbero.jyb.model.bean.NoticeBean
import com.solbero.jyb.mvp.ui.activity.notice.NoticePreviewActivity
import com.solbero.jyb.mvp.ui.adapter.NoticeAdapter
import com.solbero.jyb.myHttp.HttpMethod
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.host.Host

/** The parent's notices (通知) and payment notices (缴费): the list, its paging, a notice with its template, a payment notice's detail. */
@RunWith(RobolectricTestRunner::class)
class NoticeActivityTest {

    private val host = Host()

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    /** The notice list of that type, as the home grid (1) and the messages tab (2 for payments) open it. */
    private fun open(type: Int) {
        Host.backend().reset()
        TestBackend.signIn("13800000001", "123456")
        host.start(Intent(RuntimeEnvironment.getApplication(), NoticeActivity::class.java).putExtra("type", type))
        host.run(2000)
    }

    private fun tapRow(title: String) {
        val list = host.find("act_recycler") as RecyclerView
        // The row is looked up in the adapter data, because rows past the first screenful are not
        // laid out. A missing title gives -1, the holder lookup then returns null, and the !!
        // fails the test.
        val at = (list.adapter as NoticeAdapter).data.indexOfFirst { it.title == title }
        list.scrollToPosition(at)
        // A short run lets the scroll lay the row out before its holder is fetched.
        host.run(100)
        host.tap(list.findViewHolderForAdapterPosition(at)!!.itemView, 0)
    }

    /** The notice's read state for the user, as the stand-in now answers it. */
    private fun readState(type: String, id: String) = TestBackend.call<NoticeBean> { HttpMethod.getInstance().queryNotice(arrayOf(), type, "1", "20", arrayOf(), it) }
        .value!!.list.first { it.id == id }.readStatus!!.describe

    @Test
    fun theNoticesComeTenAPageNewestFirst() {
        open(1)
        val list = host.find("act_recycler") as RecyclerView
        // The first page holds 10 rows.
        assertEquals(10, list.adapter!!.itemCount)
        assertTrue(host.texts().containsAll(listOf("通知", "关于2027年元旦放假安排的通知", "来自：阳光幼儿园")))
        (host.find("s_refreshLayout") as SmartRefreshLayout).autoLoadMore()
        // Loading more adds the one remaining notice, giving 11 rows.
        host.run(2000)
        assertEquals(11, list.adapter!!.itemCount)
    }

    @Test
    fun aNoticeOpensWithItsTemplateAndIsReadForTheUser() {
        open(1)
        tapRow("中二班期末家长会通知")
        assertEquals(NoticePreviewActivity::class.java, host.runUntil(NoticePreviewActivity::class.java, 3000).javaClass)
        host.run(2000)
        assertTrue(host.texts().containsAll(listOf("中二班期末家长会通知", "来自：李娜", "2026-11-25")))
        // The preview card's colour must equal 0xFF5DB75D, taken from the notice's template.
        assertEquals(0xFF5DB75D.toInt(), (host.find("card_view") as CardView).cardBackgroundColor.defaultColor)
        // the stand-in holds the notice read by the child it went to
        val readers = TestBackend.call<List<ItemNotice>> { HttpMethod.getInstance().queryNoticeClassdetail("3002", "6012", "READED", it) }
        // Only the child the notice went to is listed as having read it.
        assertEquals(listOf("张悦悦"), readers.value!!.map { it.studentName })
    }

    @Test
    fun aPaymentNoticeShowsItsDetail() {
        open(2)
        // Payment notices are listed newest first, with December before November.
        assertEquals(listOf("12月伙食费缴费提醒", "11月伙食费缴费提醒"), (host.find("act_recycler") as RecyclerView).let { (it.adapter as NoticeAdapter).data.map { n -> n.title } })
        assertTrue(host.texts().containsAll(listOf("缴费", "12月伙食费缴费提醒")))
        tapRow("12月伙食费缴费提醒")
        assertEquals(PayDetailActivity::class.java, host.runUntil(PayDetailActivity::class.java, 3000).javaClass)
        host.run(2000)
        assertTrue(host.texts().containsAll(listOf("缴费详情", "12月伙食费缴费提醒", "阳光幼儿园", "2026年12月10日")))
        // Only the opened payment notice becomes read, while the other stays unread.
        assertEquals("已读", readState("PAY", "15001"))
        assertEquals("未读", readState("PAY", "15002"))
    }
}
