/*
 * Drives MusicService under Robolectric through the event bus, as the player screen would. setUp
 * gives each track that has an address fake 180-second media, starts the service with the track
 * list and the album, and idles the main looper so the first track plays. Each test sends a
 * control or choose event, idles again, then checks the helper's player and the codes that onEvent
 * collected.
 */
package com.evdevan.lib_music.service

import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import com.example.codeutils.utils.EventBusUtil
import com.example.codeutils.utils.entity.EventEntity
import com.evdevan.lib_music.AudioCode
import com.evdevan.lib_music.entity.AudioInfo
import com.evdevan.lib_music.enumType.MusicStatus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The audio player service, driven by the events that the player screen sends. */
@RunWith(RobolectricTestRunner::class)
class MusicServiceTest {

    /**
     * The third entry is empty, so it gets no media info and stands for a track without an
     * address.
     */
    private val tracks = arrayListOf("http://audio/1.mp3", "http://audio/2.mp3", "", "http://audio/4.mp3")
    /**
     * Codes of every event this test receives, in order of arrival.
     */
    private val told = mutableListOf<Int>()
    private lateinit var service: MusicService

    @Subscribe
    fun onEvent(event: EventEntity<AudioInfo>) {
        told.add(event.code)
    }

    @Before
    fun setUp() {
        tracks.filter { it.isNotEmpty() }.forEach {
            // The shadow player only prepares sources it has info for: 180000 ms long, with no
            // prepare delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(180000, 0))
        }
        EventBusUtil.register(this)
        val intent = Intent().putExtra("listAudio", tracks)
            .putExtra("audioInfo", AudioInfo().apply { relDataId = "album-1" })
        service = Robolectric.buildService(MusicService::class.java, intent).create().startCommand(0, 1).get()
        // Runs the posted work so the first track is playing before any test starts.
        idle()
    }

    @After
    fun tearDown() = EventBusUtil.unregister(this)

    /**
     * Events and player callbacks posted to the main looper run only when it is idled.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun control(status: MusicStatus) {
        EventBusUtil.sendEvent(EventEntity(AudioCode.MSG_AUDIO_CONTROLER_CODE, AudioInfo().apply { audioStatus = status }))
        idle()
    }

    private fun source(player: MediaPlayer) = shadowOf(player).dataSource

    @Test
    fun playsPausesAndStepsThroughTheAlbum() {
        assertTrue(service.helper.isPlaying())
        assertEquals(DataSource.toDataSource(tracks[0]), source(service.helper.player))

        control(MusicStatus.PAUSE)
        assertFalse(service.helper.isPlaying())
        assertTrue(told.contains(AudioCode.MSG_MSC_PAUSE))

        control(MusicStatus.NEXT)
        assertEquals(DataSource.toDataSource(tracks[1]), source(service.helper.player))
        assertTrue(service.helper.isPlaying())

        // back from the first track wraps to the last one
        control(MusicStatus.LSAT)
        // The first LSAT goes from index 1 to 0, and the second wraps to index 3.
        control(MusicStatus.LSAT)
        assertEquals(DataSource.toDataSource(tracks[3]), source(service.helper.player))
    }

    @Test
    fun aTrackWithNoAddressIsNotPlayedAndAsksForMembership() {
        // Drops the codes from setUp's start, so only this choice's answers count.
        told.clear()
        EventBusUtil.sendEvent(EventEntity(AudioCode.MSG_MSC_CHOOSE, AudioInfo().apply { playIngPosition = 2 }))
        idle()
        assertFalse(service.helper.isPlaying())
        assertTrue(told.contains(AudioCode.MSG_VIP_CALLBACK))
    }
}
