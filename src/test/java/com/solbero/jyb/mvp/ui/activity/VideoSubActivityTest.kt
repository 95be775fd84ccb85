package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.solbero.jyb.R
import com.solbero.jyb.TestBackend
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.signedInHome
import com.solbero.jyb.view.activity.MainActivity
import com.solbero.jyb.wedget.aliPlayer.manager.GlobalPlayerConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.host.Host

/** A video album (VideoSubActivity): it plays from the find tab, an item is chosen; a locked video asks a non-member for membership and plays for a member; collecting the album. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoSubActivityTest {

    private val host = Host()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = LoginUtil.loginOutClean()

    @Test
    fun anAlbumFromTheFindTabPlaysItsFirstVideo() {
        Host.backend().reset()
        host.start(Intent(app, MainActivity::class.java))
        host.run(1500)
        // Tab index 1 is the find tab.
        host.tab(1, 2000)
        (host.shown("act_recycler") as RecyclerView).scrollToPosition(1)
        host.run(200)
        host.tapText("跟着动画学英语", 3000)
        assertEquals(VideoSubActivity::class.java, host.screen().javaClass)
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("跟着动画学英语", "快乐英语屋", "Colors 颜色歌", "Animals 动物朋友")))
        // Opening the album starts its first item, 8203, on its own.
        assertTrue(GlobalPlayerConfig.mUrlPath, GlobalPlayerConfig.mUrlPath.endsWith("/stub/media/video/8203.mp4"))
        host.tapText("Animals 动物朋友", 1000) // a locked video: a guest is asked for membership
        assertTrue(host.texts().toString(), host.texts().contains("开通"))
    }

    @Test
    fun aGuestGivenALinkToTheLockedVideoIsAskedForMembership() {
        Host.backend().reset()
        // setClass sends the link to LaunchActivity explicitly; the albumItemId parameter names
        // the locked item.
        host.start(Intent(Intent.ACTION_VIEW, Uri.parse("jyb://album?albumId=8002&albumItemId=8204"))
            .setClass(app, LaunchActivity::class.java))
        host.run(1000)
        // The agreement pop-up blocks navigation, and runUntil then allows up to 8000 ms for
        // VideoSubActivity to appear.
        host.tap("pop_protocol_agree", 0)
        assertEquals(VideoSubActivity::class.java, host.runUntil(VideoSubActivity::class.java, 8000).javaClass)
        host.run(2000)
        assertTrue(host.texts().toString(), host.texts().contains("开通"))
        assertFalse(GlobalPlayerConfig.mUrlPath.endsWith("8204.mp4"))
    }

    @Test
    fun aMemberOpensTheLockedVideoFromAnAlbumLinkAndItPlays() {
        Host.backend().reset()
        // The sign-in happens before launch, so LaunchActivity already finds a member.
        TestBackend.signIn("13800000001", "123456")
        host.start(Intent(Intent.ACTION_VIEW, Uri.parse("jyb://album?albumId=8002&albumItemId=8204"))
            .setClass(app, LaunchActivity::class.java))
        host.run(1000)
        host.tap("pop_protocol_agree", 0)
        assertEquals(VideoSubActivity::class.java, host.runUntil(VideoSubActivity::class.java, 8000).javaClass)
        val until = System.currentTimeMillis() + 10_000 // the album's items come in real time
        // Polls in 200 ms steps until the player points at 8204.mp4 or 10 s of wall time pass; the
        // next assertion reports a timeout.
        while (!GlobalPlayerConfig.mUrlPath.endsWith("8204.mp4") && System.currentTimeMillis() < until) host.run(200)
        assertTrue(GlobalPlayerConfig.mUrlPath, GlobalPlayerConfig.mUrlPath.endsWith("/stub/media/video/8204.mp4"))
        // A member gets no membership prompt.
        assertFalse(host.texts().contains("开通"))
    }

    @Test
    fun aSignedInParentCollectsTheAlbum() {
        host.signedInHome()
        host.tab(1, 2000)
        (host.shown("act_recycler") as RecyclerView).scrollToPosition(1)
        host.run(200)
        host.tapText("跟着动画学英语", 3000)
        host.tap("video_collect", 1500)
        // The icon's change is checked through the resource id its drawable was created from.
        assertEquals(R.mipmap.ic_circle_collet_press, shadowOf((host.find("video_collect") as ImageView).drawable).createdFromResId)
        // The backend must also record the collection of album 8002.
        assertEquals(true, TestBackend.call<Boolean> { HttpMethod.getInstance().queryCollect("8002", it) }.value)
    }
}
