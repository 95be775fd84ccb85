/*
 * Wraps one MediaPlayer set up for music and starts playback in one of two ways: resetting and
 * preparing a new source asynchronously, or resuming the current one. The helper registers itself
 * as the player's buffering, prepared and completion listener, keeps state in flags, and passes
 * each event on to at most one listener set through its setters. With a new source, playback
 * begins in onPrepared once async preparation ends, and isPreparing stops a resume call from
 * starting the player mid-prepare. destroy releases the player, after which it cannot be used
 * again.
 */
package com.evdevan.lib_music.helper

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.util.Log

class MusicPlayerHelper : MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
                          MediaPlayer.OnCompletionListener {

    private var TAG = "MusicPlayerHelper"

    var player: MediaPlayer = MediaPlayer().apply {
        setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
    }

    /**
     * Set true on the first prepare and never reset, so completion events are forwarded only after
     * some source has prepared.
     */
    var onPrepared = false
    var percent:Int=0
    private var musicPath=""

    /**
     * True until the first playBySongModel call, which forces that call to load a source even when
     * isRestPlayer is false.
     */
    private var isFrist=false

    private var isPreparing=false

    private var mOnPreparedListener: OnPreparedListner? = null
    interface OnPreparedListner {
        fun onPrepared()
    }

    private var mOnCompletionListener: OnCompletionListener? = null

    interface OnCompletionListener {
        fun onCompletion(mp: MediaPlayer?)
    }

    private var mOnBufferingListener: OnBufferingListner? = null

    interface OnBufferingListner {
        fun onBufferChange(
                percent: Int,
                currentSecond: Int,
                totlaSecond: Int
        )
    }


    init {
        player.setOnBufferingUpdateListener(this)
        player.setOnPreparedListener(this)
        player.setOnCompletionListener(this)
        isFrist=true
    }



    /**
     * Held as function-typed vars, so callers can replace this behaviour and isPlaying.
     */
    var pause: () -> Unit = {
        Log.e(TAG, "pause")
        if (player.isPlaying) player.pause()
    }

    var isPlaying:()->Boolean = {
           player.isPlaying
    }

    fun playBySongModel(musicPath: String,isRestPlayer:Boolean){
        this.musicPath=musicPath
        Log.e(TAG, "musicPath Url: ${musicPath}")
         // Example: a first call with isRestPlayer=false still resets and prepares because isFrist
         // is true, while a later call with false only resumes.
         if (isRestPlayer||isFrist) {
                 player.reset()
                 player.setDataSource(this.musicPath)
                 isPreparing=true
                 player.prepareAsync()
             isFrist=false
         }else {
                 // Resumes the current source. The musicPath stored above is not used on this
                 // path. While preparing, onPrepared starts playback instead.
                 if (!isPreparing) player.start()

         }

    }

    fun stop(){
        Log.e(TAG, "stop")
        player.stop()
    }

    fun destroy(){
        player.release()
    }

    /**
     * percent is the buffered share of the stream from 0 to 100, and the position and duration
     * come from the player in milliseconds.
     */
    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        this.percent=percent
        Log.e(
            TAG,
                "更新缓冲更新缓冲$percent-----${player.currentPosition}-----${player.duration}"
        )
        mOnBufferingListener?.onBufferChange(
            percent,
            player.currentPosition,
            player.duration
        )
    }

    override fun onPrepared(mp: MediaPlayer?) {
        Log.e(
            TAG,
                "onPrepared"
        )
        onPrepared = true
        isPreparing = false
        // Playback starts here once preparation completes, and only then is the listener told.
        mp!!.start()
        mOnPreparedListener?.onPrepared()
    }

    override fun onCompletion(mp: MediaPlayer?) {
        Log.e(TAG, "onCompletion")
        if (onPrepared) {
            mOnCompletionListener?.onCompletion(mp)
        }
    }

    fun setOnCompletionListener(listener: OnCompletionListener) {
        mOnCompletionListener = listener
    }

    fun setBufferingListner(bufferlistener: OnBufferingListner) {
        mOnBufferingListener = bufferlistener
    }

    fun setOnPreparedListener(preparedListener: OnPreparedListner) {
        mOnPreparedListener = preparedListener
    }

}
