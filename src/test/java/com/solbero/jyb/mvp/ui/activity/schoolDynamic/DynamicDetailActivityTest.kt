/*
 * Reaches a post's detail the way a parent does, through the class post list. It then checks that
 * a typed and confirmed comment shows in the count and the list and is held by the backend, and
 * that tapping collect marks the post collected. The backend checks go through TestBackend.call
 * with HttpMethod, so they read what the server kept rather than what the screen drew.
 */
package com.solbero.jyb.mvp.ui.activity.schoolDynamic

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.solbero.jyb.TestBackend
import com.solbero.jyb.shows
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.TalkBean
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.signedInHome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.host.Host

/** A school post's detail: commenting on it and collecting it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DynamicDetailActivityTest {

    private val host = Host()

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    @Test
    fun aSchoolPostIsCommentedAndCollected() {
        // the home chooses the child; its 校园动态 menu opens the school's posts
        host.signedInHome()
        host.start(Intent(RuntimeEnvironment.getApplication(), ClassPhotoActivity::class.java))
        host.run(2000)
        host.tap((host.find("act_recycler") as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView, 0)
        assertEquals(DynamicDetailActivity::class.java, host.runUntil(DynamicDetailActivity::class.java, 3000).javaClass)
        host.run(1500)
        host.shows("全部评论 (1)")

        host.tap("bottom_text_input", 500)
        host.type("et_input_message", "西兰花孩子们爱吃吗？")
        host.tap("confrim_btn", 2000)
        host.shows("全部评论 (2)", "西兰花孩子们爱吃吗？")
        // The newest comment is expected first in the list that queryTalkList returns for the post
        // id of the first row.
        val held = TestBackend.call<TalkBean> { HttpMethod.getInstance().queryTalkList("", "10", "6001", true, false, it) }.value!!
        assertEquals("西兰花孩子们爱吃吗？", held.list.first().comment)

        host.tap("bottom_collect", 1500)
        assertEquals(true, TestBackend.call<Boolean> { HttpMethod.getInstance().queryCollect("6001", it) }.value)
    }
}
