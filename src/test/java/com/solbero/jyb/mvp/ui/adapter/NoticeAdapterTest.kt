/*
 * Tests NoticeAdapter with no screen of the app. rows() builds a bare AppCompatActivity, hangs a
 * RecyclerView on it, sets the adapter's pageType and list, and measures and lays the list out by
 * hand so each row gets a bound view holder. For pageType 1 the tests read the read icon, first
 * picture, hidden delete button, date and author line. For pageType 0 they read the delete button
 * and the read-count text.
 */
package com.solbero.jyb.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solbero.jyb.R
import com.solbero.jyb.model.bean.ItemNotice
import com.solbero.jyb.model.bean.MsgType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** What a notice row shows a parent and a teacher. */
@RunWith(RobolectricTestRunner::class)
class NoticeAdapterTest {

    private fun rows(pageType: Int, vararg notices: ItemNotice): List<View> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        list.adapter = NoticeAdapter().apply { this.pageType = pageType; setList(notices.toList()) }
        // The exact 720 by 4000 size leaves room for every row at once. Without this measure and
        // layout pass, findViewHolderForAdapterPosition would return null and the !! would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 4000)
        return notices.indices.map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Reads which resource the shown drawable was made from, through Robolectric's shadow, so
     * icons compare as resource ids rather than as bitmaps.
     */
    private fun View.icon(id: Int) = shadowOf((findViewById<ImageView>(id)).drawable).createdFromResId

    @Test
    fun aParentSeesWhetherEachNoticeIsReadAndItsFirstPicture() {
        val (unread, read) = rows(1,
            ItemNotice(title = "开学通知", content = "9月1日开学", createTime = "2026-08-20 09:30:00", username = "王老师",
                readStatus = MsgType(0, "UNREAD", "未读"), images = mutableListOf("http://img/1.jpg")),
            ItemNotice(title = "放假通知", content = "国庆放假", createTime = "2026-09-28 10:00:00", username = "李老师",
                readStatus = MsgType(1, "READ", "已读")))

        assertEquals(R.mipmap.ic_notice_no_read, unread.icon(R.id.notice_status))
        assertEquals(R.mipmap.ic_notice_read, read.icon(R.id.notice_status))
        assertEquals(View.VISIBLE, unread.findViewById<View>(R.id.notice_image).visibility)
        assertEquals(View.GONE, read.findViewById<View>(R.id.notice_image).visibility)
        assertEquals(View.GONE, unread.findViewById<View>(R.id.item_del).visibility)
        // The row shows only the date part of createTime; the time of day is dropped.
        assertEquals("2026-08-20", unread.findViewById<TextView>(R.id.notice_time).text.toString())
        assertEquals("来自：王老师", unread.findViewById<TextView>(R.id.notice_author).text.toString())
    }

    @Test
    fun aTeacherSeesHowManyHaveReadIt() {
        val (some, all) = rows(0,
            ItemNotice(title = "a", estReceiver = 30, countReader = 12),
            ItemNotice(title = "b", estReceiver = 30, countReader = 30))
        assertEquals(View.VISIBLE, some.findViewById<View>(R.id.item_del).visibility)
        // With countReader equal to estReceiver, the row reads as all read. With 12 of 30 it shows
        // some other text, which the test does not pin down.
        assertEquals("全员已读", all.findViewById<TextView>(R.id.read_num).text.toString())
        assertNotEquals("全员已读", some.findViewById<TextView>(R.id.read_num).text.toString())
    }
}
