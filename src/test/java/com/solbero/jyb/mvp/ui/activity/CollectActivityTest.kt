package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solbero.jyb.R
import com.solbero.jyb.TestBackend
import com.solbero.jyb.rowWith
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubs.host.Host

/** 我的收藏: the items collected show, one opens, two are uncollected at once. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollectActivityTest {

    private val host = Host()

    private fun collect(id: String, type: String) = TestBackend.call<Any> { HttpMethod.getInstance().addCollect(id, type, it) }

    /** The ids of the items the stand-in holds as collected by the user. */
    private fun collected(): List<String?> =
        TestBackend.call<MainBean> { HttpMethod.getInstance().queryCollectList(1, 20, it) }.value!!.list.map { it.relDataId ?: it.id }

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    @Test
    fun collectedItemsShowOpenAndAreUncollectedTogether() {
        Host.backend().reset()
        TestBackend.signIn("13800000001", "123456")
        // a feed item, an article and a video album, collected as their detail screens collect them
        collect("6001", "ALBUM")
        collect("7101", Constans.ARTICLE)
        collect("8001", "VideoAlbum")
        host.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        host.run(3000)
        host.tab(3, 1500)
        host.tap("me_collect", 2000)
        assertEquals(CollectActivity::class.java, host.runUntil(CollectActivity::class.java, 3000).javaClass)
        host.run(1500)
        val list = host.find("act_recycler") as RecyclerView
        assertEquals(3, list.adapter!!.itemCount)
        host.rowWith("act_recycler", "冬季幼儿护理指南：这5件事最重要")
        host.rowWith("act_recycler", "小小科学家实验室")

        // one opens its detail, and the user comes back
        host.tap(host.rowWith("act_recycler", "孩子们把从操场捡来的落叶"), 0)
        assertEquals(MainItemDetailActivity::class.java, host.runUntil(MainItemDetailActivity::class.java, 3000).javaClass)
        host.run(1000)
        host.screen()!!.finish()
        host.run(1000)
        assertEquals(CollectActivity::class.java, host.screen()!!.javaClass)

        // edit: with nothing chosen, 取消收藏 sends nothing; then the feed item and the article go
        host.tap("common_act_title_main_right", 500)
        host.tap("collect_cancel", 1000)
        assertEquals(setOf("8001", "7101", "6001"), collected().toSet())
        host.tap(host.rowWith("act_recycler", "孩子们把从操场捡来的落叶").findViewById<View>(R.id.item_edit), 0)
        host.run(300)
        host.tap(host.rowWith("act_recycler", "冬季幼儿护理指南").findViewById<View>(R.id.item_article2), 0)
        host.run(300)
        host.tap("collect_cancel", 2000)
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, list.adapter!!.itemCount)
        host.rowWith("act_recycler", "小小科学家实验室")
        assertEquals(listOf("8001"), collected())
    }
}
