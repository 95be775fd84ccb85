/*
 * Resets the backend and signs in before starting NoticeAllClassActivity for one notice id, so the
 * screen loads seeded data. It then checks each class row's read summary, taps one class and
 * follows it to ReadDetailActivity, where the unread and read counts and the reader names are
 * checked.
 */
package com.solbero.jyb.mvp.ui.activity.notice

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.solbero.jyb.R
import com.solbero.jyb.TestBackend
import com.solbero.jyb.shows
import com.solbero.jyb.mvp.ui.activity.ReadDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.host.Host

/** A notice's classes with how many have read it; a class opens who has and has not read it. */
@RunWith(RobolectricTestRunner::class)
class NoticeAllClassActivityTest {

    private val host = Host()


    @Test
    fun theClassesOfANoticeShowTheirReadStateAndAClassOpensItsReaders() {
        Host.backend().reset()
        TestBackend.signIn("13800000001", "123456")

        host.start(Intent(RuntimeEnvironment.getApplication(), NoticeAllClassActivity::class.java).putExtra("noticeId", "6002"))
        host.run(2000)
        host.shows("大一班", "1人未读", "中二班", "全员已读")

        val list = host.find("act_recycler") as ViewGroup
        // Rows are matched by their class_name text, not by position, so the check holds whatever
        // order the adapter lists the classes in.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.class_name).text == "大一班" }
        host.tap(row, 0)
        assertEquals(ReadDetailActivity::class.java, host.runUntil(ReadDetailActivity::class.java, 3000).javaClass)
        host.run(2000)
        host.shows("阅读详情", "未读(1)", "已读(0)", "张乐乐")
    }
}
