/*
 * Covers the audio album screen and its player, for a signed-in user or a guest, against the test
 * backend. It checks play, pause and track choice, skipping and seeking, saving and resuming the
 * position, a deep link, the VIP gate on a locked track, collecting and sharing, and comments with
 * replies. Albums are opened through the find tab by openFromFindTab, and tracks are reached
 * through catalogRow. The shown state is read back through text, icon and seconds. tearDown stops
 * MusicService before logging out, so playback does not run on into the next test.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdevan.lib_music.service.MusicService
import com.solbero.jyb.R
import com.solbero.jyb.TestBackend
import com.solbero.jyb.until
import com.solbero.jyb.shows
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.Sub
import com.solbero.jyb.model.bean.SubBean
import com.solbero.jyb.model.bean.SubRecord
import com.solbero.jyb.model.bean.TalkBean
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.host.Host

/** An audio album (AudioSubActivity, its catalog) and its player (AudioControllerActivity); the membership gate of a locked track; collecting the album; its comments and a reply. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AudioSubActivityTest {

    private val host = Host()
    private val app = RuntimeEnvironment.getApplication()


    private fun text(id: String) = (host.find(id) as TextView).text.toString()

    /**
     * Returns the drawable resource an icon was created from, which the play/pause checks compare
     * against mipmap ids.
     */
    private fun icon(id: String) = shadowOf((host.find(id) as ImageView).drawable).createdFromResId

    /** Seconds of an "mm:ss" the player shows. */
    private fun seconds(id: String) = text(id).split(":").let { it[0].toInt() * 60 + it[1].toInt() }

    /** The album from the find tab's audio row. */
    private fun openFromFindTab(album: String) {
        host.start(Intent(app, MainActivity::class.java))
        host.run(1500)
        host.tab(1, 2000)
        // The audio row loads after the tab does, so the test waits until the list holds more than
        // two rows before scrolling to row 2.
        host.until { (host.shown("act_recycler") as RecyclerView).adapter!!.itemCount > 2 }
        (host.shown("act_recycler") as RecyclerView).scrollToPosition(2)
        host.run(200)
        host.tapText(album, 3000)
        assertEquals(AudioSubActivity::class.java, host.screen().javaClass)
    }

    /** The user opens the catalog tab and scrolls its list to the row. */
    private fun catalogRow(row: Int) {
        // The catalog list sits inside a CatalogFragment, so the next line scrolls it through that
        // fragment's own view.
        host.tapText("目录", 500)
        (host.screen() as AudioSubActivity).supportFragmentManager.fragments.filterIsInstance<com.solbero.jyb.mvp.ui.fragment.CatalogFragment>()
            .single().requireView().findViewById<RecyclerView>(R.id.act_recycler).scrollToPosition(row)
        host.run(200)
    }

    @After
    fun tearDown() {
        // Playback runs in MusicService, outside the activity, so it is stopped explicitly and
        // given 100 ms before the login is cleared.
        MusicService.actionStopService(app)
        host.run(100)
        LoginUtil.loginOutClean()
    }

    @Test
    fun anAlbumFromTheFindTabPlaysPausesAndPlaysTheChosenTrack() {
        Host.backend().reset()
        TestBackend.signIn("13800000001", "123456")
        openFromFindTab("晚安故事·小熊的冬天")
        host.shows("晚安故事·小熊的冬天", "童心电台", "第1集 小熊找过冬的家", "第2集 雪地里的脚印")
        // the first track plays in the bar
        host.run(2000)
        assertEquals("第1集 小熊找过冬的家", text("music_title"))
        assertEquals(R.mipmap.ic_pause_small, icon("music_play"))
        // Each tap toggles the state. A tap while playing shows the play icon, and a second tap
        // shows the pause icon again.
        host.tap("music_play", 1000)
        assertEquals(R.mipmap.ic_play_small, icon("music_play"))
        host.tap("music_play", 1000)
        assertEquals(R.mipmap.ic_pause_small, icon("music_play"))

        // Catalog row 1 is the second track, and tapping it replaces the first track in the bar.
        catalogRow(1)
        host.tapText("第2集 雪地里的脚印", 2000)
        assertEquals("第2集 雪地里的脚印", text("music_title"))
    }

    @Test
    fun thePlayerSkipsFifteenSecondsStepsTracksAndSeeks() {
        Host.backend().reset()
        TestBackend.signIn("13800000001", "123456")
        openFromFindTab("经典儿歌精选")
        host.run(2000)
        // Tapping the bar opens AudioControllerActivity on the track that is playing.
        host.tap("music_control_view", 2000)
        assertEquals(AudioControllerActivity::class.java, host.screen().javaClass)
        assertEquals("两只老虎", text("audio_sub_child_title"))
        assertEquals("经典儿歌精选", text("audio_sub_name"))
        val at = seconds("audio_sub_seek_position")
        host.tap("audio_sub_add_15", 1100)
        // The range allows for playback during the tap and its 1100 ms wait. For example, from 40
        // s a skip must land between 55 and 58 s.
        assertTrue(text("audio_sub_seek_position"), seconds("audio_sub_seek_position") in at + 15..at + 18)
        host.tap("audio_sub_sub_15", 1100)
        // Going back 15 s must land at the start point plus at most 4 s of playback since then.
        assertTrue(text("audio_sub_seek_position"), seconds("audio_sub_seek_position") in at..at + 4)

        // audio_sub_add steps to the next track and audio_sub_sub back to the previous one, each
        // checked by the title shown.
        host.tap("audio_sub_add", 2000)
        assertEquals("拔萝卜", text("audio_sub_child_title"))
        host.tap("audio_sub_sub", 2000)
        assertEquals("两只老虎", text("audio_sub_child_title"))

        // the user drags the bar to the middle
        val bar = host.find("audio_sub_seekbar") as SeekBar
        // The activity itself listens to the bar, so the test calls its start and stop tracking
        // hooks around the change, as a drag would.
        val player = host.screen() as SeekBar.OnSeekBarChangeListener
        player.onStartTrackingTouch(bar)
        bar.progress = bar.max / 2
        player.onStopTrackingTouch(bar)
        host.run(1100)
        // With the bar at half, the accepted 150 to 153 s fits a track about 300 s long, plus a
        // little playback after the seek.
        assertTrue(text("audio_sub_seek_position"), seconds("audio_sub_seek_position") in 150..153)
    }

    @Test
    fun closingTheBarSavesThePositionThatReopeningTheAlbumResumes() {
        Host.backend().reset()
        TestBackend.signIn("13800000001", "123456")
        openFromFindTab("晚安故事·小熊的冬天")
        catalogRow(1)
        // The long wait lets the second track play for a while before the bar is closed and the
        // position is saved.
        host.tapText("第2集 雪地里的脚印", 15000)
        host.tap("music_close", 1000)
        // the position goes to the server on a request thread: a busy machine may take longer
        val stored = { TestBackend.call<SubRecord> { HttpMethod.getInstance().querySubRecord("8101", it) }.value!! }
        host.until { stored().itemRecord == "8212" }
        val record = stored()
        assertEquals("8212", record.itemRecord)
        // playRecord holds milliseconds as text. Dividing by 1000 gives the seconds to resume at;
        // for example, "23000" becomes 23.
        val saved = record.playRecord.toInt() / 1000
        assertTrue(record.playRecord, saved >= 20)

        // Finishing the album screen returns to the find tab, where tapping the album opens it
        // afresh.
        host.screen().finish()
        host.run(500)
        host.tapText("晚安故事·小熊的冬天", 3000)
        host.run(1000)
        assertEquals("第2集 雪地里的脚印", text("music_title"))
        host.tap("music_control_view", 2000)
        // The resumed position may lie up to 20 s past the saved one, allowing for playback
        // between reopening and reading.
        assertTrue("${text("audio_sub_seek_position")} saved $saved", seconds("audio_sub_seek_position") in saved..saved + 20)
    }

    /** The user closes the bar of the playing album: the audio stops, so no progress shows the bar again, also after a resume. */
    private fun closeTheBar() {
        openFromFindTab("晚安故事·小熊的冬天")
        host.run(2000)
        assertEquals("第1集 小熊找过冬的家", text("music_title"))
        host.tap("music_close", 3000)
        assertEquals(View.GONE, host.find("music_control_view").visibility)
        // leaveAndReturn sends the screen to the background and back, and the bar must still be
        // gone after that resume.
        host.leaveAndReturn(1000)
        assertEquals(AudioSubActivity::class.java, host.screen().javaClass)
        assertEquals(View.GONE, host.find("music_control_view").visibility)
    }

    @Test
    fun closingTheBarStopsTheAudio() {
        Host.backend().reset()
        TestBackend.signIn("13800000001", "123456")
        closeTheBar()
    }

    @Test
    fun closingTheBarStopsTheAudioForAGuest() {
        Host.backend().reset()
        // No signIn here: the same close steps must hold for a guest.
        closeTheBar()
    }

    @Test
    fun anAlbumLinkGivenToTheLauncherOpensTheAlbumAtItsTrack() {
        Host.backend().reset()
        // The link carries album 8101 and item 8212, the ids the position record above uses. The
        // album should open on its second track.
        host.start(Intent(Intent.ACTION_VIEW, Uri.parse("jyb://album?albumId=8101&albumItemId=8212"))
            .setClass(app, LaunchActivity::class.java))
        host.run(1000)
        // The protocol popup shows on launch. Agreeing with 0 ms leaves the waiting for the album
        // screen to runUntil.
        host.tap("pop_protocol_agree", 0)
        assertEquals(AudioSubActivity::class.java, host.runUntil(AudioSubActivity::class.java, 8000).javaClass)
        host.run(2000)
        host.shows("晚安故事·小熊的冬天", "童心电台")
        assertEquals("第2集 雪地里的脚印", text("music_title"))
    }

    @Test
    fun aLockedTrackAsksANonMemberToOpenVipAndTheStandInSendsItNoMedia() {
        Host.backend().reset()
        // the member has the locked track's media; a guest holds no membership and gets none
        TestBackend.signIn("13800000001", "123456")
        // The album list is fetched twice, once signed in and once as a guest, to compare which
        // tracks carry media.
        val member = TestBackend.call<ArrayList<SubBean>> { HttpMethod.getInstance().queryVideoSubList("8102", it) }.value!!
        assertTrue(member.single { it.id == "8223" }.mediaPath.endsWith("/stub/media/audio/8223.mp3"))
        LoginUtil.loginOutClean()
        val guest = TestBackend.call<ArrayList<SubBean>> { HttpMethod.getInstance().queryVideoSubList("8102", it) }.value!!
        // As a guest, only the third track has an empty mediaPath.
        assertEquals(listOf(false, false, true), guest.map { it.mediaPath.isEmpty() })

        openFromFindTab("经典儿歌精选")
        catalogRow(2)
        // Tapping the locked track as a guest offers 开通 instead of playing it.
        host.tapText("小星星", 1000)
        host.shows("开通")
        // not signed in: 开通 asks for login first
        host.tap("open_vip_open", 1000)
        assertEquals(com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity::class.java, host.screen().javaClass)
    }

    /** The title's collect icon, collected or not, and whether the stand-in holds the album as collected. */
    private fun collected(expected: Boolean) {
        // This title button shows its state through its background, so the background is read here
        // rather than an image drawable.
        assertEquals(if (expected) R.mipmap.ic_collet_press else R.mipmap.ic_collet_normal,
            shadowOf(host.find("common_act_title_main_right3").background).createdFromResId)
        assertEquals(expected, TestBackend.call<Boolean> { HttpMethod.getInstance().queryCollect("8101", it) }.value)
    }

    @Test
    fun aSignedInParentSharesCollectsAndUncollectsTheAlbumFromItsTitleAndItsPlayer() {
        Host.backend().reset()
        TestBackend.signIn("13800000001", "123456")
        openFromFindTab("晚安故事·小熊的冬天")
        host.tap("common_act_title_main_right2", 500)
        host.shows("微信", "朋友圈")
        host.tap("pop_share_cancel", 500)
        host.tap("common_act_title_main_right3", 1500)
        collected(true)
        assertEquals(12861, TestBackend.call<Sub> { HttpMethod.getInstance().querySubDetail("8101", it) }.value!!.views) // the opening counted
        host.tap("common_act_title_main_right3", 1500)
        collected(false)

        // the player's title offers the same
        host.tap("music_control_view", 2000)
        assertEquals(AudioControllerActivity::class.java, host.screen().javaClass)
        host.tap("common_act_title_main_right2", 500)
        host.shows("微信", "朋友圈")
        host.tap("pop_share_cancel", 500)
        host.tap("common_act_title_main_right3", 1500)
        collected(true)
        host.tap("common_act_title_main_right3", 1500)
        collected(false)
    }

    @Test
    fun theCommentTabShowsAStoredCommentAndAReplyUnderIt() {
        Host.backend().reset()
        TestBackend.signIn("13800000002", "123456") // another parent comments first
        openFromFindTab("晚安故事·小熊的冬天")
        // The tab title reads 评论（0） while the album has no comments, so tapping that text opens
        // the comment tab.
        host.tapText("评论（0）", 1000)
        host.tap("btn_input", 500)
        host.type("et_input_message", "孩子每晚都要听小熊")
        host.tap("confrim_btn", 1500)
        // The first parent's screen is finished and the other parent signs in, so the second
        // openFromFindTab loads the stored comment fresh.
        host.screen().finish()
        TestBackend.signIn("13800000001", "123456")
        openFromFindTab("晚安故事·小熊的冬天")
        host.shows("李梅", "孩子每晚都要听小熊")
        // The reply button sits in a list row, so the shown view is passed to tap directly.
        host.tap(host.shown("item_talk_one_replay"), 0)
        host.run(500)
        host.type("et_input_message", "我家也是，听完就睡")
        host.tap("confrim_btn", 1500)
        val shown = host.texts()
        assertTrue(shown.toString(), shown.indexOf("我家也是，听完就睡") > shown.indexOf("孩子每晚都要听小熊"))
        // The reply comes back nested under the single comment, not as a comment of its own.
        val stored = TestBackend.call<TalkBean> { HttpMethod.getInstance().queryTalkList("", "10", "8101", true, false, it) }.value!!
        assertEquals(listOf("我家也是，听完就睡"), stored.list.single().recComments!!.map { it.comment })

        // a second reply joins the first one, which stays
        host.tap(host.shown("item_talk_one_replay"), 0)
        host.run(500)
        host.type("et_input_message", "明晚我们听第2集")
        host.tap("confrim_btn", 1500)
        host.shows("我家也是，听完就睡", "明晚我们听第2集")
    }
}
