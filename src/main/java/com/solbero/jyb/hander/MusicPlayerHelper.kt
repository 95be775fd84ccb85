/*
 * Wraps one MediaPlayer that streams a SubBean's mediaPath and forwards the player's buffering,
 * prepared and completion callbacks to optional listeners registered through the setters. The
 * first playBySongModel call, or any call with isRestPlayer set, resets the player and prepares it
 * asynchronously, and onPrepared then starts playback. A later call without a reset only resumes
 * playback, and skips even that while preparation is pending. Completion reaches the listener only
 * after at least one preparation has finished. The player is created once, so after destroy this
 * helper cannot play again.
 */
package com.solbero.jyb.hander

import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log
import com.solbero.jyb.model.bean.SubBean

/**
 * Music处理类
 */
class MusicPlayerHelper : MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    var TAG: String? = "MusicPlayerHelper"
    var player: MediaPlayer = MediaPlayer()
    private var songModel: SubBean? = null
    var percent: Int = 0
    /**
     * A reassignable lambda that by default pauses only when the player is playing, so pause is
     * never called in another state.
     */
    var pause: () -> Unit = {
        Log.e(TAG, "pause")
        if (player.isPlaying) {
            player.pause()
        }
    }
    /**
     * Set on the first finished preparation and never cleared, so completion is forwarded for
     * every later track.
     */
    var onPrepared = false
    private var mOnCompletionListener: OnCompletionListener? = null
    private var mOnBufferingListener: OnBufferingListner? = null
    private var mOnPreparedListener: OnPreparedListner? = null
    /**
     * Stays true until the first playBySongModel call, which forces that call through the reset
     * and prepare path even when isRestPlayer is false.
     */
    private var isFrist = true   //是否第一次播放
    /**
     * True from prepareAsync until onPrepared, which keeps start from being called on a player
     * that is not yet prepared.
     */
    private var isPreparing = false

    init {
        player.setAudioStreamType(AudioManager.STREAM_MUSIC) //设置音频
        player.setOnBufferingUpdateListener(this)
        player.setOnPreparedListener(this)
        player.setOnCompletionListener(this)
    }

    /**
     * 是否处于播放状态
     * */
    var isPlaying: () -> Boolean = {
        player.isPlaying
    }

    /**
     * 缓冲进度更新
     * @param mp
     * @param percent Int  mp.getDuration() * percent / 100 //这样获得当前缓冲位置
     */
    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        this.percent = percent
        Log.e(TAG, "更新缓冲更新缓冲" + percent + "-----" + player.currentPosition + "-----" + player.duration)
        // The position and duration passed on are in milliseconds, read from the player at the
        // moment of the update.
        mOnBufferingListener?.onBufferChange(percent, player.currentPosition, player.duration)
    }

    /**
     * 准备播放完毕
     *
     * @param mp
     */
    override fun onPrepared(mp: MediaPlayer?) {
        Log.e(TAG, "onPrepared")
        onPrepared = true
        isPreparing = false
        // Playback starts here, so a caller of playBySongModel never calls start on a freshly
        // prepared track.
        mp!!.start()   //开始播放
        mOnPreparedListener?.onPrepared()

    }

    /**
     * 播放完毕
     *
     * @param mp
     */
    override fun onCompletion(mp: MediaPlayer?) {
        Log.e(TAG, "onCompletion")
        if (onPrepared) {
            mOnCompletionListener?.onCompletion(mp)
        }
    }

    /**
     * 播放音乐
     * @param songModel SubBean  歌曲实体
     * @param isRestPlayer Boolean  是否重置播放器
     */
    fun playBySongModel(songModel: SubBean, isRestPlayer: Boolean) {
        this.songModel = songModel
        Log.e(TAG, "playBySongModel Url: " + songModel.mediaPath)
        //播放完毕或者是播放列表有改变：
        if (isRestPlayer || isFrist) {
            player.reset()
            songModel.mediaPath?.let { player.setDataSource(it) } //设置要播放的音频
            isPreparing = true
            // prepareAsync returns at once, and onPrepared runs later when the source is ready.
            player.prepareAsync()
            isFrist = false
        } else {
            //播放中; while preparing, onPrepared starts playback instead.
            if (!isPreparing) player.start()
        }
    }

    /**
     * 停止
     */
    fun stop() {
        Log.e(TAG, "stop")
        // After stop, only the reset path of playBySongModel prepares the player again.
        player.stop()
    }

    /**
     * 释放
     */
    fun destroy() {
        // The released player is never recreated, so every method that uses player afterwards
        // works on a released instance.
        player.release()
    }

    interface OnCompletionListener {
        fun onCompletion(mp: MediaPlayer?)
    }

    /**
     * 设置播完成
     */
    fun setOnCompletionListener(listener: OnCompletionListener) {
        this.mOnCompletionListener = listener
    }

    interface OnBufferingListner {
        fun onBufferChange(percent: Int, position: Int, duration: Int)
    }

    /**
     * 设置刷新进度
     */
    fun setBufferingListner(bufferlistener: OnBufferingListner) {
        this.mOnBufferingListener = bufferlistener
    }

    interface OnPreparedListner {
        fun onPrepared()
    }

    /**
     * 缓冲完毕
     */
    fun setOnPreparedListener(preparedListener: OnPreparedListner) {
        this.mOnPreparedListener = preparedListener
    }

}
