/*
 * Plays a list of audio paths in the background through MusicPlayerHelper and reports playback
 * state over EventBus. onStartCommand receives the path list and an AudioInfo; a new relDataId
 * reloads the list and starts playback through choose and play, while the same id only
 * re-announces the current state. UI control events reach onMessageEvent and become play, pause,
 * skip or seek calls. A Runnable on mHandlerRun copies the player's progress into the shared
 * currentInfo about once a second. Status codes from sendhander go through handlerToast, which
 * shows a toast or posts currentInfo as an event.
 */
package com.evdevan.lib_music.service

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.EventBusUtil
import com.example.codeutils.utils.entity.EventEntity
import com.evdevan.lib_music.AudioCode
import com.evdevan.lib_music.entity.AudioInfo
import com.evdevan.lib_music.enumType.MusicStatus
import com.evdevan.lib_music.helper.MusicPlayerHelper
import com.evdevan.lib_music.helper.MusicPlayerHelper.OnBufferingListner
import com.evdevan.lib_music.helper.MusicPlayerHelper.OnCompletionListener
import com.evdevan.lib_music.helper.MusicPlayerHelper.OnPreparedListner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MusicService : Service(), OnBufferingListner, Runnable, OnPreparedListner {
  /**
   * Set by the first run() so that play() does not post a second ticking loop; it is reset only
   * when run() stops on an empty path.
   */
  private var handerRuning = false
  lateinit var helper: MusicPlayerHelper
  private var mPosition = 0
  private var musicList: ArrayList<String> = ArrayList()
  /**
   * Bound to the looper of the thread that constructs the service; the !! throws if that thread
   * has none.
   */
  private val mHandlerRun = Handler(Looper.myLooper()!!)
  /**
   * One AudioInfo that is changed in place and sent with every event, so receivers always see the
   * latest progress.
   */
  private var currentInfo = AudioInfo()
  var pause:()->Unit = {
    helper.pause.invoke()
  }
  /**
   * Completion moves to the next track and wraps to the first, so the list plays on in a loop.
   */
  override fun onCreate() {
    super.onCreate()
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBusUtil.register(this)
    }
    helper = MusicPlayerHelper().apply {
      setOnCompletionListener(object : OnCompletionListener{
        override fun onCompletion(mp: MediaPlayer?) {
          next()
        }
      })
      setBufferingListner(this@MusicService)
      setOnPreparedListener(this@MusicService)
    }
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    // A null intent from a sticky restart is ignored; otherwise requires an "audioInfo" extra,
    // and a missing extra makes this cast throw.
    if (intent == null) return super.onStartCommand(intent, flags, startId)
    val info = intent.getSerializableExtra("audioInfo") as AudioInfo
    mPosition = intent.getIntExtra("nowPosition", 0)
    // A different relDataId means a new track set: the list is replaced and playback restarts at
    // the info's playIngPosition, overriding the nowPosition extra.
    if (info.relDataId!=currentInfo.relDataId) {
      musicList = intent.getStringArrayListExtra("listAudio")!!
      if (mPosition < 0)
        mPosition = 0
      currentInfo.relDataId = info.relDataId
      currentInfo.currentPosition = info.currentPosition
      currentInfo.playIngPosition = info.playIngPosition
      mPosition = currentInfo.playIngPosition
      choose(mPosition)
    }else{//同一音频：重新发送当前的播放状态
      // Sends the stored status and progress again without touching the player.
      sendhander(AudioCode.MSG_AUDIO_ACT_AGAIN)
      changePosition(currentInfo.percent, currentInfo.currentPosition,
        currentInfo.duration,true)
    }
    return super.onStartCommand(intent, flags, startId)
  }

  /**
   * With isRestPlayer true, mediaPath is loaded fresh. With false it toggles: a playing track
   * pauses, otherwise playback resumes. An empty path either skips ahead (isVIP) or pauses and
   * sends MSG_VIP_CALLBACK.
   */
  fun play(mediaPath: String, isRestPlayer: Boolean, isVIP:Boolean = false) {
    // Clearing onPrepared makes GO15S do nothing until the new source reports that it is prepared.
    if(isRestPlayer){helper.onPrepared = false}
    if (!TextUtils.isEmpty(mediaPath)) {
      Log.e("........$mPosition", "当前状态："+helper.isPlaying.invoke()+"  是否切换歌曲：$isRestPlayer")
      if (!isRestPlayer && helper.isPlaying.invoke()) {
        sendhander(AudioCode.MSG_MSC_PAUSE)
        pause.invoke()
      } else {
        helper.playBySongModel(mediaPath,isRestPlayer)
        helper.player.setOnErrorListener { mp, what, extra ->
          Log.e("-------------", "musicPath Url err错误: $mediaPath")
          sendhander(AudioCode.MSG_INVALID)
          false
        }
        currentInfo.playIngPosition = mPosition
        // Only one progress loop may run, so it is posted only on the first playback.
        if (!handerRuning) {
          mHandlerRun.post(this)
        }
        sendhander(AudioCode.MSG_MSC_PLAYING)
      }
    } else {
      if(isVIP){
        sendhander(AudioCode.MSG_INVALID)
        next()
      }else {
        currentInfo.playIngPosition = mPosition
        pause.invoke()
        sendhander(AudioCode.MSG_VIP_CALLBACK)
      }
    }
  }

  /**
   * Wraps forward: with 3 tracks, index 2 becomes 3 and then 0. currentPosition is reset so
   * onPrepared does not seek into the new track.
   */
  private fun next() {
    mPosition++
    if (mPosition >= musicList.size) {
      mPosition = 0
    }
    currentInfo.currentPosition = 0
    play(musicList[mPosition], true)
  }

  /**
   * Wraps backward: index 0 becomes -1 and then size - 1, so musicList must not be empty.
   */
  fun last() {
    mPosition--
    if (mPosition < 0) {
      mPosition = musicList.size - 1
    }
    currentInfo.currentPosition = 0
    play(musicList[mPosition], true)
  }

  private fun sendhander(what: Int, str: String = "") {
    val message = Message()
    message.what = what
    message.obj = str
    handlerToast.sendMessage(message)
  }
  @SuppressLint("HandlerLeak")
  private val handlerToast: Handler = object : Handler(Looper.myLooper()!!) {
    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
      // MSG_INVALID only shows a toast; every other code is forwarded as an event carrying
      // currentInfo.
      when (msg.what) {
        AudioCode.MSG_INVALID -> Toast.makeText(
          applicationContext, "当前的播放地址无效!",
          Toast.LENGTH_SHORT
        ).show()
        else -> sendCurrentAudioEvent(msg.what)
      }
    }
  }

  private fun choose(position: Int) {
    mPosition = position
    currentInfo.currentPosition = 0
    play(musicList[mPosition], true)
  }

  override fun onBufferChange(percent: Int, position: Int, duration: Int) {
    changePosition(percent, position, duration,true)
  }
  /**
   * Reposts itself every 1000 ms while playing or paused, and publishes only while the player is
   * playing. An empty path at the current index ends the loop.
   */
  override fun run() {
    handerRuning = true
    if (helper.player.isPlaying) {
      val currentPosition = helper.player.currentPosition
      val duration = helper.player.duration
      changePosition(helper.percent, currentPosition, duration,false)
      if (EmptyUtils.isEmpty(musicList[mPosition])) {
        pause.invoke()
        sendhander(AudioCode.MSG_VIP_CALLBACK)
        handerRuning = false
        return
      }
      sendhander(AudioCode.MSG_MSC_BUFFER)
    }
    mHandlerRun.postDelayed(this, 1000)
  }

  /**
   * Resumes a saved offset above one second. For example, 30000 ms of 200000 gives a ratio of
   * 0.15, which seeks back to 30000.
   */
  override fun onPrepared() {
    if (EmptyUtils.isEmpty(musicList[mPosition])) {
      pause.invoke()
      return
    }
    if (currentInfo.currentPosition > 1000) {
      val ratio = 1.0 * currentInfo.currentPosition / helper.player.duration
      helper.player.seekTo((ratio * helper.player.duration).toInt())
    }
  }

  /**
   * isOnBuffer is true for buffering callbacks and re-announcements, and false for timer ticks.
   */
  private fun changePosition(percent: Int, position: Int, duration: Int,isOnBuffer:Boolean) {
    if (EmptyUtils.isEmpty(musicList[mPosition])) {
      pause.invoke()
      return
    }
    currentInfo.percent = percent
    currentInfo.currentPosition = position
    currentInfo.duration = duration
    currentInfo.isBuffer = isOnBuffer
    sendCurrentAudioEvent(AudioCode.MSG_MSC_BUFFER)
  }

  private fun sendCurrentAudioEvent(eventCode: Int) {
    EventBusUtil.sendEvent(EventEntity(eventCode, currentInfo))
  }

  override fun onDestroy() {
    super.onDestroy()
    // The helper is released before the ticks are removed, and any tick already queued can still
    // read helper.player.
    helper.destroy()
    mHandlerRun.removeCallbacks(this)
    if (EventBus.getDefault().isRegistered(this)) {
      EventBusUtil.unregister(this)
    }
  }

  override fun onBind(intent: Intent?): IBinder? {
    return null
  }

  /**
   * Delivered on the main thread, the same thread as the handlers, so currentInfo and mPosition
   * are only touched there.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: EventEntity<AudioInfo>) {
    if (event.code == AudioCode.MSG_AUDIO_CONTROLER_CODE) {
      when (event.data.audioStatus) {
        MusicStatus.SEEKIN -> changePosition(currentInfo.percent, currentInfo.currentPosition, currentInfo.duration,true)
        MusicStatus.PLAYING -> play(musicList[mPosition], false)
        MusicStatus.PAUSE ->{
          sendhander(AudioCode.MSG_MSC_PAUSE)
          pause.invoke()
        }
        MusicStatus.STOP -> pause.invoke()
        MusicStatus.LSAT -> last()
        MusicStatus.NEXT -> next()
        MusicStatus.BACK15S -> {
          // Example: at 10000 ms, 10000 - 15000 = -5000, which clamps to 0.
          var back = helper.player.currentPosition - 15000
          helper.player.seekTo(if (back < 0) 0 else back)
        }
        MusicStatus.GO15S -> {
          if(!helper.onPrepared){return}
          // Example: at 190000 ms with a duration of 200000, the target 205000 is too far, so the
          // seek goes to 199000.
          var go = helper.player.currentPosition + 15000
          helper.player.seekTo(
            if (go >= helper.player.duration) helper.player.duration - 1000 else go
          )
        }
        // Ticks pause while the bar is dragged so progress events do not move the thumb; SEEKBARUP
        // seeks and starts them again.
        MusicStatus.SEEKBARTOUCH -> mHandlerRun.removeCallbacks(this)
        MusicStatus.SEEKBARUP -> {
          helper.player.seekTo(event.data.seekTo)
          mHandlerRun.post(this)
        }
        else -> {}
      }

    } else if (event.code == AudioCode.MSG_MSC_CHOOSE) {
      // Plays the chosen index from its start.
      currentInfo.playIngPosition = event.data.playIngPosition
      choose(event.data.playIngPosition)
    }
  }

  companion object {
    /**
     * No nowPosition extra is sent, so it reads as 0; the start index comes from
     * audioInfo.playIngPosition.
     */
    fun actionStartService(
      act: Activity,
      audioLists: ArrayList<String>,
      audioInfo: AudioInfo,
      relAudios: ArrayList<*>
    ) {
      val intent = Intent(act, MusicService::class.java)
      intent.putExtra("listAudio", audioLists)
      intent.putExtra("audioInfo", audioInfo)
      act.startService(intent)
      realyAudios = relAudios as ArrayList<Any>
    }

    fun actionStopService(ctx: Context) {
      ctx.stopService(Intent(ctx, MusicService::class.java))
    }
    /**
     * Process-wide list that is only assigned by actionStartService.
     */
    var realyAudios = ArrayList<Any>()
  }
}
