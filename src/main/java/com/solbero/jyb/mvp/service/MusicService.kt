/*
 * Runs a background audio playback service that holds a song list and a current index, drives a
 * MusicPlayerHelper and talks to the rest of the app only through EventBus. Commands arrive as
 * intents in onStartCommand and as MessageEvent posts in onMessageEvent, and both lead into
 * choose, next, last or play, which hand a song to the helper. While it runs, the service itself
 * is a Runnable that re-posts on mHandlerRun every second to publish progress and cache it in
 * currentBuffer. Status changes go through sendhander to handlerToast, which either shows a toast
 * or posts a "musicStatusBack" event. The helper is created in onCreate, so no intent or event may
 * reach play before that.
 */
package com.solbero.jyb.mvp.service

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.MusicStatus
import com.solbero.jyb.hander.MusicPlayerHelper
import com.solbero.jyb.model.bean.Buffer
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.MessageEvent
import com.solbero.jyb.model.bean.SubBean
import com.solbero.jyb.util.NotificationUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MusicService : Service(), MusicPlayerHelper.OnBufferingListner,
    Runnable, MusicPlayerHelper.OnPreparedListner {
    private val MSG_CODE = 0X003
    /**
     * Delay between progress ticks in run, in milliseconds, so there is one tick per second.
     */
    private val MSG_TIME = 1000L

    /**
     * Created in onCreate; the pause and stop lambdas and every playback path read it.
     */
    lateinit var helper: MusicPlayerHelper
    /**
     * Replaced as a whole for each new album in onStartCommand. mPosition indexes into it, the
     * isPlaying flags mark the current song, and this same list object is what subscribers
     * receive.
     */
    var songsList = arrayListOf<SubBean>()
    //当前播放歌曲位置
    var mPosition = 0
    /**
     * Stops play from posting run a second time. It is false before the first play and again after
     * a tick that ends because the song has no path, so play re-posts the task only in those
     * cases.
     */
    private var handerRuning = false
    /**
     * Current album. Its relDataId decides in onStartCommand whether an intent loads a new list or
     * only re-syncs the screen.
     */
    var subInfo: MainItemBean? = null
    /**
     * Last progress snapshot taken by run. It answers SEEKIN requests and reopened screens, and it
     * is attached to type 4 status events.
     */
    private var currentBuffer: Buffer? = null

    /**
     * Held as function values, so reassigning one changes what every pause or stop call site does.
     */
    var pause: () -> Unit = { helper.pause() }
    var stop: () -> Unit = { helper.stop() }

    /**
     * Handler() binds to the looper of the creating thread. what 0 shows an invalid-address toast,
     * and 1 to 5 become status events.
     */
    private val handlerToast = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    Toast.makeText(applicationContext, "当前的播放地址无效!", Toast.LENGTH_SHORT).show()
                }
                // As used in this class: 1 paused, 2 started, 3 same album reopened, 4 progress
                // tick, 5 song without a path.
                1, 2, 3, 4, 5 -> {
                    val event = MessageEvent()
                    event.apply {
                        this.msg = "musicStatusBack"
                        obj2 = subInfo
                        if (msg.what == 4) {
                            obj3 = currentBuffer
                        }
                        type = msg.what
                        // The list is sent only for types that change or re-announce the current
                        // song, or whenever MUSICISSTART is false. For example, a type 4 tick with
                        // MUSICISSTART true carries only subInfo and the buffer.
                        if (msg.what == 2 || msg.what == 3 || msg.what == 5 || !Constans.MUSICISSTART) {
                            obj = songsList
                        }
                    }
                    EventBus.getDefault().post(event)
                }
            }
        }
    }

    private val mHandlerRun = Handler(Looper.myLooper()!!)

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // EventBus throws if a subscriber registers twice, so this check guards against a repeated
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        helper = MusicPlayerHelper()
        // When a song finishes, playback advances, wrapping from the last song to the first.
        helper.setOnCompletionListener(object : MusicPlayerHelper.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer) {
                next()
            }
        })
        helper.bufferingListner = this
        helper.setOnPreparedListener(this)
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // A different relDataId, including the first start when subInfo is null, loads a new list.
        // If both ids are null, the else branch runs.
        val subInfoParams = intent?.getSerializableExtra("subInfo") as MainItemBean?
        if (subInfo?.relDataId != subInfoParams?.relDataId) {
            songsList = intent?.getSerializableExtra("listAudio") as ArrayList<SubBean>
            //当前播放的单曲
            mPosition = songsList.indexOfFirst {
                it.isPlaying
            }
            if (mPosition < 0) {
                mPosition = 0
            }
            subInfo = subInfoParams
            choose(mPosition)
        } else {
            // The same album only re-announces its state with type 3 and replays the cached
            // progress, so a seek bar can redraw before the next tick.
            sendhander(3)
            if (EmptyUtils.isNotEmpty(currentBuffer)) {
                changePosition(
                    currentBuffer!!.percent,
                    currentBuffer!!.position,
                    currentBuffer!!.duration,
                    true
                )
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    //播放
    fun play(songModel: SubBean, isRestPlayer: Boolean) {
        // Switching songs clears onPrepared, so GO15S is ignored until the new track is prepared.
        if (isRestPlayer) {
            helper.onPrepared = false
        }
        if (!TextUtils.isEmpty(songModel.mediaPath)) {
            Log.e("........" + mPosition, "当前状态：" + helper.isPlaying() + "  是否切换歌曲：" + isRestPlayer)
            // With isRestPlayer false, play acts as a toggle: a playing song pauses with status 1,
            // and a paused one resumes.
            if (!isRestPlayer && helper.isPlaying()) {
                //如果当前在播放中则抛出暂停播放
                sendhander(1)
                pause()
            } else {
                helper.playBySongModel(songModel, isRestPlayer)
                // Exactly one flag stays set, on mPosition. onPrepared depends on finding it.
                for (i in songsList.indices) {
                    songsList[i].isPlaying = mPosition == i
                }
                if (!handerRuning) {
                    mHandlerRun.post(this)
                }
                sendhander(2)
            }
        } else {
            // An empty path makes VIP users see a toast and skip ahead. Other users stay on this
            // song, paused, with status 5.
            if (ExtUtils.isVIP()) {
                sendhander(0)
                // With no song that has a path, next and play would call each other without end.
                if (songsList.any { !TextUtils.isEmpty(it.mediaPath) }) next() else pause()
            } else {
                for (i in songsList.indices) {
                    songsList[i].isPlaying = mPosition == i
                }
                //当前播放歌曲链接无效 暂停
                pause()
                sendhander(5)
            }

        }

    }

    //显示播放器通知栏
    private fun openNotify(songModel: SubBean) {
        // The image loads asynchronously, and the notification appears only once onResourceReady
        // delivers the bitmap.
        Glide.with(this)
            .asBitmap()
            .load("https://cdn.example/43t/lZ/43tTxHbXq3iuFUaWe9kElZ.png?w=686&h=420")
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    NotificationUtil(applicationContext).showNotification(resource, songModel)
                }
            })

    }

    //上一曲
    fun last() {
        // Wraps backwards, so with 5 songs index 0 becomes 4.
        mPosition -= 1
        if (mPosition < 0) {
            mPosition = songsList.size - 1
        }
        val song: SubBean = songsList[mPosition]
        play(song, true)
    }

    //下一曲
    private fun next() {
        // Wraps forwards, so index 4 of 5 songs becomes 0.
        mPosition += 1
        if (mPosition >= songsList.size) {
            mPosition = 0
        }
        val song: SubBean = songsList[mPosition]
        play(song, true)
    }

    //切换列表选择当前位置的歌曲
    private fun choose(position: Int) {
        // position must be a valid index into songsList.
        mPosition = position
        val song: SubBean = songsList[mPosition]
        play(song, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        helper.destroy()
        // Removing the posted task ends the one-second loop, and unregistering stops commands from
        // reaching this instance.
        mHandlerRun.removeCallbacks(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * MAIN delivery runs commands on the main thread, the same thread as the service callbacks and
     * the handlers created there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        val msg = event.msg
        when {
            // A SEEKIN that arrives with no snapshot yet matches no branch and is dropped.
            msg == MusicStatus.SEEKIN.status && currentBuffer != null -> {
                changePosition(
                    currentBuffer!!.percent,
                    currentBuffer!!.position,
                    currentBuffer!!.duration,
                    true
                )
            }
            msg == "sub_title_change" -> {
                this.subInfo?.title = event.name
            }
            msg == MusicStatus.PLAYING.status -> {
                // Passes false, so this command toggles the current song through play.
                play(songsList[mPosition], false)
            }
            msg == MusicStatus.PAUSE.status -> {
                sendhander(1)
                pause()
            }
            // Pauses rather than calling stop, and unlike PAUSE it posts no status.
            msg == MusicStatus.STOP.status -> {
                //停止播放
                pause()
            }
            msg == MusicStatus.LSAT.status -> {
                //上一曲
                last()
            }
            msg == MusicStatus.NEXT.status -> {
                //下一曲
                next()
            }
            msg == MusicStatus.CHOOSE.status -> {
                //切换列表选择当前位置的歌曲
                choose(event.obj as Int)
            }
            msg == MusicStatus.BACK15S.status -> {
                // Clamps at 0: 9000 ms seeks to 0, and 40000 seeks to 25000.
                var seekPosition = helper.player?.currentPosition
                seekPosition = seekPosition?.minus(15000)
                helper.player?.seekTo(if (seekPosition!! >= 0) seekPosition else 0)
            }
            msg == MusicStatus.GO15S.status -> {
                // Near the end this stops one second short: at 170000 of 180000 it seeks to 179000
                // instead of 185000.
                if (!helper.onPrepared) {
                    return
                }
                var seekPosition = helper.player?.currentPosition
                seekPosition = (seekPosition?.plus(15000))
                helper.player!!?.seekTo(
                    if (seekPosition!! >= helper.player!!.duration) helper.player!!.duration - 1000 else seekPosition!!
                )
            }
            // Halting ticks while the user drags keeps progress events from moving the bar under
            // the finger. SEEKBARUP seeks to obj in milliseconds and restarts them.
            msg == MusicStatus.SEEKBARTOUCH.status -> {
                mHandlerRun.removeCallbacks(this)
            }
            msg == MusicStatus.SEEKBARUP.status -> {
                helper?.player?.seekTo(event.obj as Int)
                mHandlerRun.post(this)
            }
        }
    }


    /**
     * str is stored in obj, but handlerToast reads only what.
     */
    private fun sendhander(what: Int, str: String = "") {
        val message2 = Message()
        message2.what = what
        message2.obj = str
        handlerToast.sendMessage(message2)
    }

    override fun onBufferChange(percent: Int, position: Int, duration: Int) {
        // Buffering updates are forwarded like ticks but flagged isOnBuffer true.
        changePosition(percent, position, duration, true)
    }

    /**
     * Publishes progress as a "BufferChange" event. If the current song has no path, it pauses
     * instead and publishes nothing.
     */
    private fun changePosition(percent: Int, position: Int, duration: Int, isOnBuffer: Boolean) {
        if (EmptyUtils.isEmpty(songsList[mPosition].mediaPath)) {
            pause()
            return
        }
        val buffer = Buffer(percent, position, duration, isOnBuffer)
        val event = MessageEvent()
        event.msg = "BufferChange"
        event.obj = buffer
        EventBus.getDefault().post(event)
    }

    /**
     * Re-posts itself even while paused, just without events. A song with no path is the one exit
     * that ends the loop.
     */
    override fun run() {
        handerRuning = true
        if (helper.player.isPlaying) {
            val currentPosition = helper.player.currentPosition
            val duration = helper.player.duration
            val percent = helper.getPercent()
            changePosition(percent, currentPosition, duration, false)
            currentBuffer = Buffer(percent, currentPosition, duration, false)
            if (EmptyUtils.isEmpty(songsList[mPosition].mediaPath)) {
                pause()
                sendhander(5)
                handerRuning = false
                return
            }
            sendhander(4)
        }
        mHandlerRun.postDelayed(this, MSG_TIME)
    }

    /**
     * Called when a track is ready. The song flagged by play must exist for the non-null assertion
     * to hold.
     */
    override fun onPrepared() {
        if (EmptyUtils.isEmpty(songsList[mPosition].mediaPath)) {
            pause()
            return
        }
        val s = songsList.firstOrNull {
            it.isPlaying
        }!!

        // resume from the position saved on the song
        if (s.currentPosition > 1000) {
            // The ratio maps back to the saved position, for example 30000 / 180000 ≈ 0.1667,
            // which times 180000 gives 30000 again. Positions of one second or less start from the
            // beginning.
            val percentage: Double = s.currentPosition / (1.0 * helper.player.duration)
            val gotoP = (percentage * helper.player.duration).toInt()
            helper.player.seekTo(gotoP)
        }
    }
}
