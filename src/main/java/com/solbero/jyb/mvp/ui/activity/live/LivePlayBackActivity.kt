/*
 * Plays a single video from a fixed URL in an AliyunVodPlayerView, with extra on-screen controls
 * (play button, seek bar, position and duration labels) that are shown only in the small portrait
 * layout. While the activity is open, the screen brightness mode is switched to manual, and the
 * earlier mode is restored in onDestroy. Player callbacks keep the seek bar and play icon in step
 * with playback. Lifecycle, configuration and focus events call updatePlayerViewMode to switch
 * between a windowed portrait layout and an immersive landscape layout. When the video ends it is
 * restarted and then paused on its first frame, so it rests at the start instead of closing.
 */
package com.solbero.jyb.mvp.ui.activity.live

import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import com.aliyun.player.IPlayer
import com.aliyun.player.nativeclass.MediaInfo
import com.aliyun.player.source.UrlSource
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.util.BrightnessUtil
import com.solbero.jyb.util.StatusBarUtil
import com.solbero.jyb.wedget.aliPlayer.AliyunVodPlayerView
import com.solbero.jyb.wedget.aliPlayer.manager.AliyunScreenMode
import com.solbero.jyb.wedget.aliPlayer.manager.ControlView
import com.solbero.jyb.wedget.aliPlayer.manager.GlobalPlayerConfig
import com.solbero.jyb.wedget.aliPlayer.manager.OnTipsViewBackClickListener
import com.solbero.jyb.wedget.aliPlayer.manager.TimeFormater
import com.solbero.jyb.wedget.aliPlayer.manager.TipsView
import kotlinx.android.synthetic.main.act_video_detail.*

class LivePlayBackActivity : BaseActivity(),
    IPlayer.OnPreparedListener,
    IPlayer.OnRenderingStartListener,
    IPlayer.OnCompletionListener,
    AliyunVodPlayerView.OnFinishListener,
    TipsView.OnTipClickListener,
    OnTipsViewBackClickListener, AliyunVodPlayerView.OnPlayStateBtnClickListener,
    ControlView.OnVideoPrograssListener, ControlView.OnControlViewHideListener, SeekBar.OnSeekBarChangeListener {

    // Once this is set to true, nothing in this class sets it back, so every later first-frame
    // render pauses playback.
    private var onCompletioned = false


    /****************界面操作*************************************************************/
    override fun initTitle() {
        hideTitleView()
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        // Returns true after switching brightness to manual as a side effect.
        setManualBright()
        return true
    }

    // Stays null if reading the setting fails, and that null is then passed to
    // BrightnessUtil.restoreMode.
    private var previousBrightMode: Int? = null
    private fun setManualBright() { // 设置手动调节背光
        try {
            // The current mode is read before it is overwritten, so the saved value is the mode
            // from before this screen opened. Writing system settings needs the WRITE_SETTINGS
            // grant, and without it putInt throws; the catch swallows that.
            previousBrightMode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
            Settings.System.putInt(
                contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun getData() {}

    override fun setUpData() {}

    override fun initView() {

        StatusBarUtil.setImmersiveStatusBar(this, false)

        setImmerseTitle(video_detail_main)

        // The player is configured before the source is set, so autoplay and all listeners are in
        // place when loading starts.
        initAliyunPlayerView()

        initDataSource("https://media.example/V3D/xN/V3DhFHE0UOjQn0cLJozVaxNa.mp4")

        // These clicks are handled in onClick below, and seek-bar drags in the SeekBar callbacks
        // at the end.
        title_left.setOnClickListener(this)
        player_state.setOnClickListener(this)
        screen_mode.setOnClickListener(this)
        info_small_seekbar.setOnSeekBarChangeListener(this)
        item_video_content.visibility = View.GONE
        num_L.visibility = View.GONE
    }

    override fun refreshData() {
    }

    /**********播放器操作** */
    override fun setLayoutID(): Int {
        return R.layout.act_video_detail
    }

    private fun initAliyunPlayerView() {
        // 保持屏幕敞亮
        video_view.keepScreenOn = true
        //自动播放
        video_view.setAutoPlay(true)
        video_view.setOnPreparedListener(this)
        video_view.setOnFirstFrameStartListener(this)
        video_view.setOnCompletionListener(this)
        video_view.setOnFinishListener(this)
        video_view.setOnTipClickListener(this)
        video_view.setOnTipsViewBackClickListener(this)
        video_view.setOnPlayStateBtnClickListener(this)
        video_view.setVideoProgressListener(this)
        video_view.setOnControlViewHideListener(this)
        // 开启Native日志打印
        video_view.enableNativeLog()

        video_view.startNetWatch()

    }

    private fun initDataSource(path: String) {
        val urlSource = UrlSource()
        // The path is stored in the static GlobalPlayerConfig.mUrlPath, then read back from there
        // into the source.
        GlobalPlayerConfig.mUrlPath = path
        urlSource.uri = GlobalPlayerConfig.mUrlPath
        //设置地址之后设置一个空的封面地址
        video_view.setCoverUri("")
        video_view.setLocalSource(urlSource,"")
    }

    /*****************************************************界面控件监听 */

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.title_left -> finish()
            R.id.player_state -> video_view.switchPlayerState()

            R.id.screen_mode -> {
                // Small mode switches to landscape, and any other mode switches back to portrait,
                // so the button toggles between the two.
                if (video_view.getmCurrentScreenMode() === AliyunScreenMode.Small) {
                    video_view.changedToLandForwardScape(true)
                } else {
                    video_view.changedToPortrait(true)
                }
            }
        }

    }
    override fun onFinishClick() {
        finish()
    }

    override fun onRetryPlay(errorCode: Int) {
        video_view.reTry()
    }

    override fun onExit() {
        finish()
    }

    //返回视频播放界面监听
    override fun onBackClick() {
        finish()
    }

    //播放和暂停按钮切换监听。
    override fun onPlayBtnClick(mPlayerState: Int) {
        // State 3 shows the play icon, and states 2, 4 and 5 show the pause icon. Any other value
        // leaves the icon unchanged.
        when (mPlayerState) {
            3 -> player_state.setImageResource(R.mipmap.ic_play_narmal)
            2, 4, 5 -> player_state.setImageResource(R.mipmap.ic_pause_narmal)
            else -> {
            }
        }
    }

    override fun onRefreshSts() {}


    /** 视频加载完成  */
    override fun onPrepared() {
        val info: MediaInfo = video_view.mediaInfo
        // Seek-bar progress and max use the same unit the player reports, so onProgress and seekTo
        // can pass values through unchanged.
        info_small_seekbar.max = info.duration
        info_small_duration.text = TimeFormater.formatMs(info.duration)
    }

    /** 将要播放第一帧  */
    override fun onRenderingStart() {
        if (onCompletioned) {
            // On its own, a completion would restart the video through rePlay in onCompletion.
            // This pause stops it again on the first frame.
            video_view?.pause()
        }
    }


    /** 视频播放结束事件  */
    override fun onCompletion() {
        onCompletioned = true
        video_view?.rePlay()
    }
    /** 网络链接中断  */
    override fun onContinuePlay() {}
    /** 重新播放  */
    override fun onReplay() {}
    /** 正在停止  */
    override fun onStopPlay() {}
    /** 正在加载中  */
    override fun onWait() {}


    /** seekBar进度监听器*/
    override fun onProgress(currentPosition: Int) {
        info_small_seekbar.progress = currentPosition
        info_small_position.text = TimeFormater.formatMs(currentPosition)
        // The icon is reset on every progress tick, so it follows the real playing state even if a
        // button callback was missed.
        val isPlaying: Boolean = video_view.isPlaying
        if (isPlaying) {
            player_state.setImageResource(R.mipmap.ic_pause_narmal)
        } else {
            player_state.setImageResource(R.mipmap.ic_play_narmal)
        }
    }
    /** 控制页面隐藏变化监听器*/
    override fun onControlViewHide(isHide: Boolean) {
        // The extra controls follow isHide only in Small mode. In any other mode they stay hidden
        // either way.
        if (video_view.getmCurrentScreenMode() == AliyunScreenMode.Small) {
            layout_control.visibility = if (isHide) View.GONE else View.VISIBLE
            title_R.visibility = if (isHide) View.GONE else View.VISIBLE
        } else {
            layout_control.visibility = View.GONE
            title_R.visibility = View.GONE
        }
    }


    /***********************************生命周期监听*************************************************************/

    override fun onResume() {
        super.onResume()
        // The layout is re-applied on resume, on configuration change and on focus change, because
        // any of these can reset the window flags or the orientation.
        updatePlayerViewMode()
        video_view?.onResume()
    }

    override fun onStop() {
        super.onStop()
        video_view?.onStop()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // When the player view's onKeyDown returns false, the key is treated as consumed and the
        // activity neither finishes nor passes the key on.
        if (video_view != null && !video_view!!.onKeyDown(keyCode, event)) {
            return false
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        updatePlayerViewMode()
    }

    override fun onDestroy() {
        // The player is released and the brightness mode restored before super.onDestroy.
        video_view?.onDestroy()
        BrightnessUtil.restoreMode(this, previousBrightMode)
        super.onDestroy()
    }

    /**
     * 设置小图模式下横竖屏的layout信息
     */
    private fun updatePlayerViewMode() {

        if (video_view != null) {
            val orientation = this.resources.configuration.orientation
            // Portrait shows the controls and leaves fullscreen. Landscape hides them and enters
            // sticky immersive fullscreen. Any other orientation value leaves everything as it is.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layout_control.visibility = View.VISIBLE
                title_R.visibility = View.VISIBLE
                this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                this.video_view!!.systemUiVisibility = 0
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layout_control.visibility = View.GONE
                title_R.visibility = View.GONE
                this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

                this.video_view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }

    }


    ///////////////////进度监听
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // A drag only updates the controls and the position label. Seeking waits for
        // onStopTrackingTouch, so the player is sought once per drag.
        if (fromUser) {
            if (video_view.getmCurrentScreenMode() == AliyunScreenMode.Small) {
                layout_control.visibility = View.VISIBLE
                title_R.visibility = View.VISIBLE
            } else {
                layout_control.visibility = View.GONE
                title_R.visibility = View.GONE
            }
            info_small_position.text = TimeFormater.formatMs(progress)
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Seeks to wherever the thumb was released.
        video_view.seekTo(seekBar!!.progress)
    }


}
