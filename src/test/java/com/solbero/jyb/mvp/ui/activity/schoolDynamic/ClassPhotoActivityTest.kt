/*
 * Opens the class post list once the signed-in home has chosen a child, then checks paging and
 * opening a post. posts() reads the titles straight from the DynamicAdapter behind act_recycler,
 * so each wait polls the adapter's data rather than the drawn rows. The first page must hold ten,
 * one load-more adds the eleventh, and tapping the first row must hand its MainItemBean to
 * DynamicDetailActivity. tearDown signs out so the next test starts fresh.
 */
package com.solbero.jyb.mvp.ui.activity.schoolDynamic

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.mvp.ui.adapter.DynamicAdapter
import com.solbero.jyb.signedInHome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.solbero.jyb.until
import stubs.host.Host

/** 校园动态: the posts of the chosen child's class, ten a page, and one post opened. */
@RunWith(RobolectricTestRunner::class)
class ClassPhotoActivityTest {

    private val host = Host()

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    private fun posts() = ((host.find("act_recycler") as RecyclerView).adapter as DynamicAdapter).data.map { it.title }

    @Test
    fun theClassPostsComeTenAPageAndOneOpens() {
        // the home screen picks the first child (大一班), as the grid's 校园动态 needs
        host.signedInHome()
        // The wait makes sure the home screen's choice of child has landed before
        // ClassPhotoActivity starts, since the list is for the chosen child's class.
        host.until { Constans.CHOOSEBB != null }
        host.start(Intent(RuntimeEnvironment.getApplication(), ClassPhotoActivity::class.java))
        host.until { host.find("act_recycler") != null && posts().size == 10 }
        assertEquals("大一班 · 秋日落叶拼贴画", posts()[0])
        assertTrue(host.texts().contains("校园动态"))

        val layout = host.find("s_refreshLayout") as SmartRefreshLayout
        // Load-more is asked only once the layout is idle, after the first load has settled; the
        // Boolean that autoLoadMore returns is asserted true.
        host.until { layout.state == com.scwang.smart.refresh.layout.constant.RefreshState.None }
        assertTrue(layout.autoLoadMore())
        host.until { posts().size == 11 }
        assertEquals("大一班 · 搭积木", posts()[10])

        val list = host.find("act_recycler") as RecyclerView
        // The list is back at the top before the tap, so findViewHolderForAdapterPosition(0) finds
        // a laid-out holder instead of null.
        list.scrollToPosition(0)
        host.run(200)
        host.tap(list.findViewHolderForAdapterPosition(0)!!.itemView, 0)
        assertEquals(DynamicDetailActivity::class.java, host.runUntil(DynamicDetailActivity::class.java, 3000).javaClass)
        host.run(1000)
        assertEquals("6001", (host.screen().intent.getSerializableExtra("mainItem") as MainItemBean).id)
        assertTrue(host.texts().contains("动态详情"))
    }
}
