/*
 * Plays one video item, received through the intent, in an Aliyun player view, and shows its
 * publisher, like count, comment count and share option. initView reads the "schoolDynamic" and
 * "mainItem" extras, registers this activity as the player's listener, sets the URL source and
 * sends three presenter queries, whose success callbacks fill the counters. Liking and commenting
 * go through the presenter, and each success callback updates both the screen and the shared
 * detail item. Any such change makes finishResult return that item with result code 100. The
 * brightness mode is switched to manual at start and handed back in onDestroy, and orientation
 * changes switch between a portrait layout with controls and a fullscreen landscape layout.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar

import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.base.BaseBottomDialogFragment
import com.solbero.jyb.common.CommonUtil
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.BBVideo
import com.solbero.jyb.model.bean.Comments
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.GoodsInfo
import com.solbero.jyb.model.bean.LikeInfo
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.PayResult
import com.solbero.jyb.model.bean.Praises
import com.solbero.jyb.model.bean.UserPraise
import com.solbero.jyb.mvp.contract.VideoContract
import com.solbero.jyb.mvp.presenterImpl.VideoPresenterImpl
import com.solbero.jyb.mvp.ui.activity.home.BBVideoActivity
import com.solbero.jyb.mvp.ui.other.SharePop
import com.solbero.jyb.mvp.ui.other.VideoFinishPop
import com.solbero.jyb.mvp.ui.view.InputTextMsgDialog
import com.solbero.jyb.mvp.ui.view.VideoBottomDialog
import com.solbero.jyb.util.BrightnessUtil
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.util.StatusBarUtil
import com.solbero.jyb.wedget.aliPlayer.AliyunVodPlayerView
import com.solbero.jyb.wedget.aliPlayer.manager.AliyunScreenMode
import com.solbero.jyb.wedget.aliPlayer.manager.ControlView
import com.solbero.jyb.wedget.aliPlayer.manager.ErrorInfo
import com.solbero.jyb.wedget.aliPlayer.manager.GlobalPlayerConfig
import com.solbero.jyb.wedget.aliPlayer.manager.GlobalPlayerConfigSet
import com.solbero.jyb.wedget.aliPlayer.manager.OnTipsViewBackClickListener
import com.solbero.jyb.wedget.aliPlayer.manager.TimeFormater
import com.solbero.jyb.wedget.aliPlayer.manager.TipsView
import kotlinx.android.synthetic.main.act_video_detail.*

import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * Implements the player, seek bar, control view, presenter view and comment-input callbacks, so
 * the player, the presenter and the dialogs all report back to this one object.
 */
class VideoDetailActivity : BaseActivity(), IPlayer.OnPreparedListener, IPlayer.OnRenderingStartListener,
    AliyunVodPlayerView.NetConnectedListener, IPlayer.OnCompletionListener, AliyunVodPlayerView.OnFinishListener,
    TipsView.OnTipClickListener, OnTipsViewBackClickListener, AliyunVodPlayerView.OnPlayStateBtnClickListener,
    ControlView.OnVideoPrograssListener, SeekBar.OnSeekBarChangeListener, ControlView.OnControlViewHideListener,
    VideoContract.View, InputTextMsgDialog.OnTextSendListener {

    override fun setLayoutID() = R.layout.act_video_detail

    /**
     * The init block below is the first access, so the presenter exists from construction onward;
     * it is attached there and detached in onDestroy.
     */
    private val mPresenter by lazy { VideoPresenterImpl(this) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Starts from the global play type, is replaced by the value restored from savedInstanceState,
     * saved from the global config in onStop and written back to it in onResume, but only when
     * background play is disabled.
     */
    private var mCurrentPlayType = GlobalPlayerConfig.mCurrentPlayType
    private var currentError = ErrorInfo.Normal
    private var mCurrentVideoId: String? = null
    /**
     * The item being shown. The like and comment callbacks mutate it with !!, so it must be
     * non-null by then, and finishResult passes it back to the caller.
     */
    private var detail: MainItemBean? = null
    override fun initTitle() {
        hideTitleView()
    }

    /**
     * Restores the play type, then switches brightness to manual; the result is always true.
     */
    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        mCurrentPlayType = GlobalPlayerConfigSet.restoreSaveInstance(savedInstanceState)
        setManualBright()
        return true
    }

    /**
     * Stays null when reading the system mode throws; whatever it holds is passed to
     * BrightnessUtil.restoreMode in onDestroy.
     */
    private var previousBrightMode: Int? = null
    /**
     * 设置为手动调整亮度
     */
    private fun setManualBright() {
        try {
            // The current mode is read before the manual mode is written, so the earlier mode is
            // kept. If the write is refused, the exception is only printed and the page carries on
            // with the mode unchanged.
            previousBrightMode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Chooses the key of the item: id when true, relDataId otherwise. The same choice is repeated
     * for likes, comments and the comment dialog.
     */
    private var isSchoolDynamic  = false

    override fun initView() {
        isSchoolDynamic = intent.getBooleanExtra("schoolDynamic", false)
        StatusBarUtil.setImmersiveStatusBar(this, false)
        title_left.setOnClickListener(this)
        item_video_talk_num.setOnClickListener(this)
        item_video_like_num.setOnClickListener(this)
        setImmerseTitle(video_detail_main)
        // A missing extra leaves detail null, and the !! queries further down then throw.
        detail = intent.getSerializableExtra("mainItem") as MainItemBean?
        initAliyunPlayerView()
        // Runs after the listeners and auto play are set in initAliyunPlayerView and before the
        // source is handed over.
        GlobalPlayerConfigSet.initPlayerConfig(video_view, this)
        // School-dynamic items play videoPath; all others play the first entry of resourceURLs,
        // which must then be non-null or this line throws; an empty list gives a null url.
        initDataSource(if (isSchoolDynamic) detail?.videoPath else detail?.resourceURLs!!.getOrNull(0))
        info_small_seekbar.setOnSeekBarChangeListener(this)
        player_state.setOnClickListener(this)
        screen_mode.setOnClickListener(this)
        item_video_share.setOnClickListener(this)

        // The three answers arrive in queryMyLikeSuccess, queryLikeNumSuccess and
        // queryTalkNumSuccess. Each call throws if the chosen id is null.
        mPresenter.queryMyLike(if (isSchoolDynamic) detail?.id!! else detail?.relDataId!!, ExtUtils.queryUserId())
        mPresenter.queryLikeNum(if (isSchoolDynamic) detail?.id!! else detail?.relDataId!!)
        mPresenter.queryTalkNum(if (isSchoolDynamic) detail?.id!! else detail?.relDataId!!)
    }

    /**
     * Stores the URL in the global config, clears the video id until onPrepared fills it, and sets
     * the cover image. Because auto play was enabled earlier, playback starts once the source is
     * prepared.
     */
    private fun initDataSource(url: String?) {
        val source = UrlSource()
        GlobalPlayerConfig.mUrlPath = url
        mCurrentVideoId = ""
        source.uri = GlobalPlayerConfig.mUrlPath
        video_view.setCoverUri(detail?.coverUrl)
        video_view.setLocalSource(source, "")
    }

    private fun initAliyunPlayerView() {
        video_view.setKeepScreenOn(true)
        video_view.setAutoPlay(true)
        video_view.setOnPreparedListener(this)
        video_view.setOnFirstFrameStartListener(this)
        video_view.setNetConnectedListener(this)
        video_view.setOnCompletionListener(this)
        video_view.setOnFinishListener(this)
        video_view.setOnTipClickListener(this)
        video_view.setOnTipsViewBackClickListener(this)
        video_view.setOnPlayStateBtnClickListener(this)
        video_view.setVideoProgressListener(this)
        video_view.setOnControlViewHideListener(this)
        video_view.enableNativeLog()
        // Network watching is what reaches onReNetConnected and onNetUnConnected through the
        // listener registered above.
        video_view.startNetWatch()
    }

    override fun getData() {

    }

    /**
     * Sizes the small seek bar in the same millisecond units that onProgress reports. For example,
     * a duration of 95000 gives max 95000 and a label of about 01:35.
     */
    override fun onPrepared() {

        if (video_view != null) {
            val mediaInfo = video_view.mediaInfo
            info_small_seekbar.max = mediaInfo.duration.toInt()
            info_small_duration.text = TimeFormater.formatMs(mediaInfo.duration.toLong())
            mCurrentVideoId = mediaInfo.videoId
        }
    }

    /**
     * Only the first frame rendered after a completion pauses playback. Ordinary starts pass
     * straight through.
     */
    override fun onRenderingStart() {
        if (onCompletioned) {
            if (video_view != null) {
                video_view.pause()
            }
        }
    }

    /**
     * 网络重新连接时回调
     */
    override fun onReNetConnected(isReconnect: Boolean) {
        // currentError is only written by the two network callbacks.
        currentError = ErrorInfo.Normal
    }

    /**
     * 网络断开时回调
     */
    override fun onNetUnConnected() {
        currentError = ErrorInfo.UnConnectInternet
    }

    /**
     * 视频播放完成时，会回调该接口
     */
    override fun onCompletion() {

        if (video_view != null) {
            // Every completion sets this flag and restarts playback, so the next first-frame render
            // in onRenderingStart pauses the player (until 重新观看 clears it); the video returns to its
            // opening frame and waits, with the finish pop offering to watch again or more videos.
            onCompletioned = true
            video_view.rePlay()
            // The isShowing check stops a repeated completion from showing the finish pop a second
            // time.
            if (!videoFinishPop.isShowing) videoFinishPop.showAtLocation(video_detail_main, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        }

    }

    /**
     * 点击结束按钮时关闭页面
     */
    override fun onFinishClick() {
        finish()
    }

    /**
     * 点击错误页的重试按钮回调此方法
     */
    override fun onRetryPlay(errorCode: Int) {
        video_view.reTry()
    }

    /**
     * 退出播放时关闭页面
     */
    override fun onExit() {
        finish()
    }

    /**
     * 提示页点击返回按钮时关闭页面
     */
    override fun onBackClick() {
        finish()
    }

    /**
     * Description 暂停/开始 播放时该接口返回当前播放状态
     */
    override fun onPlayBtnClick(mPlayerState: Int) {
        // States 2, 4 and 5 show the pause icon and state 3 shows the play icon. Any other state
        // leaves the icon as it was.
        when (mPlayerState) {
            2, 4, 5 -> player_state.setImageResource(R.mipmap.ic_pause_narmal)
            3 -> player_state.setImageResource(R.mipmap.ic_play_narmal)
        }
    }

    /**
     * 重播时会调用该接口
     */
    override fun onReplay() {

    }

    /**
     * Description 获取当前播放进度
     */
    override fun onProgress(curPosition: Int) {
        info_small_seekbar.progress = curPosition
        info_small_position.text = TimeFormater.formatMs(curPosition.toLong())
        // The icon is set again on every progress tick from isPlaying, so it corrects whatever
        // onPlayBtnClick last chose.
        if (video_view.isPlaying) {
            player_state.setImageResource(R.mipmap.ic_pause_narmal)
        } else {
            player_state.setImageResource(R.mipmap.ic_play_narmal)
        }
    }

    /**
     * 继续播放回调
     */
    override fun onContinuePlay() {

    }

    /**
     * Description 刷新sts和vid播放方式的播放凭证
     */
    override fun onRefreshSts() {

    }

    override fun onResume() {
        super.onResume()
        // The layout is refreshed on every resume, even when background play keeps the player
        // running.
        updatePlayerViewMode()
        /**
         * 设置后台是否继续播放
         * 如果不需要后台继续播放，这里调用onResume。否则不调用
         */
        if (!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground) {
            if (video_view != null) {
                video_view.onResume()
            }
            //从后台返回恢复之前状态
            GlobalPlayerConfig.mCurrentPlayType = mCurrentPlayType

        }
    }

    override fun onStop() {
        super.onStop()
        /**
         * 设置后台是否继续播放
         * 如果不需要后台继续播放，这里调用onStop。否则不调用
         */
        if (!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground) {
            if (video_view != null) {
                // Paired with video_view.onResume above, and both depend on the same
                // background-play setting.
                video_view.onStop()
            }
            //切到后台，保存当前状态
            mCurrentPlayType = GlobalPlayerConfig.mCurrentPlayType
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()
    }

    /**
     * 监听返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // When the player view's onKeyDown returns false, the key is reported as unhandled and
        // back never reaches finishResult. Otherwise a back press finishes through finishResult,
        // and the event still goes on to the superclass.
        if (video_view != null && !video_view.onKeyDown(keyCode, event)) {
            return false
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishResult()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        updatePlayerViewMode()
    }

    /**
     * Order of teardown: the player is destroyed first, then the presenter is detached, then the
     * saved brightness mode is handed back, and the superclass runs last.
     */
    override fun onDestroy() {
        if (video_view != null) {
            video_view.onDestroy()
        }
        mPresenter.detachView()
        BrightnessUtil.restoreMode(this, previousBrightMode)
        super.onDestroy()
    }

    /**
     * The lazy field keeps a strong reference to the dialog, so the WeakReference below keeps
     * returning it while the activity lives. The casts in onClick, onTextChange and addTalkSuccess
     * depend on that.
     */
    private val bottomDialogInstance by lazy { VideoBottomDialog(this, this, Constans.VIDEO) }
    private val bottomDialog by lazy { WeakReference<BaseBottomDialogFragment>(bottomDialogInstance) }
    private val videoFinishPop by lazy { VideoFinishPop(this, this) }
    /**
     * Called from onResume, onConfigurationChanged and onWindowFocusChanged, so the layout is
     * reapplied after each of them. Orientations other than portrait and landscape change nothing.
     */
    private fun updatePlayerViewMode() {
        if (video_view != null) {
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layout_control.visibility = View.VISIBLE
                title_R.visibility = View.VISIBLE

                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                // View.VISIBLE is 0, the same value as SYSTEM_UI_FLAG_VISIBLE, so this clears the
                // immersive flags that landscape set.
                video_view.systemUiVisibility = View.VISIBLE
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layout_control.visibility = View.GONE
                title_R.visibility = View.GONE

                //横屏时全屏显示
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                video_view.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
        }

    }

    /**
     * Only a changed item is returned, under "backItem" with code 100. Without changes the page
     * closes with no result set.
     */
    private fun finishResult() {
        if (isChangeData) {
            val intent = Intent()
            intent.putExtra("backItem", detail as Serializable?)
            setResult(100, intent)
            finish()
        } else {
            finish()
        }
    }

    //是否有变动数据
    private var isChangeData = false

    //点赞数量
    private var likeNum = 0

    //是否点赞
    private var likeStatus = 0
    /**
     * super.onClick runs before the ids are matched, so the base class sees every click first.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.title_left -> {
                finishResult()
            }
            R.id.screen_mode -> {
                // Small mode switches to landscape, and any other mode returns to portrait.
                if (video_view.getmCurrentScreenMode() === AliyunScreenMode.Small) {
                    video_view.changedToLandForwardScape(true)
                } else {
                    video_view.changedToPortrait(true)
                }
            }
            // The flag is cleared before the replay so the next first frame is not paused by
            // onRenderingStart; start then resumes playback.
            R.id.pop_video_finish_reload -> {
                videoFinishPop.dismiss()
                onCompletioned = false
                video_view.rePlay()
                video_view.start()

            }
            R.id.pop_more_video -> {
                videoFinishPop.dismiss()
                startActivity(
                    Intent(
                        this@VideoDetailActivity,
                        BBVideoActivity::class.java
                    )
                )
            }
            R.id.player_state -> {
                video_view.switchPlayerState()
            }
            //点击评论
            R.id.item_video_talk_num -> {
                // showNow commits the fragment synchronously, so the dialog is attached before
                // setTotalNum and loadData are called on it.
                bottomDialog.get()?.showNow(supportFragmentManager, "")
                with((bottomDialog.get() as VideoBottomDialog)){
                    setTotalNum(talkNum)
                    loadData(if (isSchoolDynamic) detail?.id!! else detail?.relDataId!!, detail?.createUser.toString())
                }
            }
            //点赞
            R.id.item_video_like_num -> {
                // A liked state deletes the like through the uuid kept from queryMyLikeSuccess or
                // addLikeSuccess; otherwise a new like is added. The display name is the stored
                // user name when no child is chosen, and otherwise the child's name followed by
                // the family relation text.
                if (likeStatus == 1) {
                    mPresenter.delLike(uuid)
                } else {
                    val eMap: Map<String, Any?> = mutableMapOf(
                        "relatedUser" to detail?.createUser,
                        "praiseType" to "Camera",
                        "relatedId" to if (isSchoolDynamic) detail?.id else detail?.relDataId,
                        "sysUserId" to BaseApplication.sp.getString(Constans.USERID, ""),
                        "sysUserName" to if (Constans.CHOOSEBB == null) BaseApplication.sp.getString(
                            Constans.USERNAME,
                            ""
                        ) else Constans.CHOOSEBB!!.name + Constans.CHOOSEBB!!.familyRels.describe
                    )
                    // The cast is unchecked, so null values such as a missing createUser still
                    // pass through.
                    mPresenter.addLike(eMap as Map<String, String>)
                }
            }
            //分享
            R.id.item_video_share -> {
                // sharePop is created in setUpData only when the item has a share URL; otherwise
                // the share button is hidden there.
                sharePop!!.showAtLocation(video_detail_main, Gravity.BOTTOM, 0, 0)
            }
        }
    }

    private var sharePop: SharePop? = null

    /**
     * Description SeekBarseek到指定位置触发的事件
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // While dragging, only the position label and the bars change. The player seeks once, on
        // release, in onStopTrackingTouch.
        if (fromUser) {
            if (video_view.getmCurrentScreenMode() === AliyunScreenMode.Small) {
                layout_control.visibility = View.VISIBLE
                title_R.visibility = View.VISIBLE
            } else {
                layout_control.visibility = View.GONE
                title_R.visibility = View.GONE
            }
            info_small_position.text = TimeFormater.formatMs(progress.toLong())
        }
    }

    /**
     * Description SeekBar滑动时开始的事件
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * Description SeekBar滑动停止时的事件
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // The progress is in the player's millisecond units because onPrepared set max to the
        // duration.
        video_view.seekTo(seekBar!!.progress)
    }

    /**
     * Description 停止播放时调用该接口
     */
    override fun onStopPlay() {

    }

    /**
     * 控制栏显示隐藏时回调
     *
     * @param isHide 显示或者隐藏
     */
    override fun onControlViewHide(isHide: Boolean) {
        // In small mode the title and bottom bars follow the player's controls. In full screen
        // they stay hidden whatever isHide says.
        if (video_view.getmCurrentScreenMode() === AliyunScreenMode.Small) {
            layout_control.visibility = if (isHide) View.GONE else View.VISIBLE
            title_R.visibility = if (isHide) View.GONE else View.VISIBLE
        } else {
            layout_control.visibility = View.GONE
            title_R.visibility = View.GONE
        }
    }

    override fun onWait() {

    }

    //添加点赞成功
    override fun addLikeSuccess(uuid: String) {
        // Marks the item as changed and raises the count, for example from 4 to 5. It keeps the
        // new uuid for a later delLike and adds the current user's praise to detail.
        isChangeData = true
        likeNum++
        likeStatus = 1
        detail!!.praiseNums = likeNum
        this.uuid = uuid
        val praise = UserPraise()
        praise.uuid = uuid
        detail!!.userPraise = praise
        val praises = Praises()
        praises.userId = ExtUtils.queryUserId()
        // A chosen child's name and relation are used unless the user is a teacher; otherwise the
        // nickname is used.
        praises.userName =
            if (Constans.CHOOSEBB != null && ExtUtils.queryUserIdentity() != UserIdentity.TEACHER.identity) Constans.CHOOSEBB!!.name + Constans.CHOOSEBB!!.familyRels.describe else ExtUtils.queryNickName()
        if (detail!!.praises == null) {
            detail!!.praises = ArrayList()
        }
        detail!!.praises!!.add(praises)
        setLikeInfo()
    }

    //设置点赞的信息
    private fun setLikeInfo() {
        // An unliked state shows the white icon and a liked state the pressed icon; the count text
        // is refreshed at the same time.
        val drawable =
            if (likeStatus == 0) resources.getDrawable(R.mipmap.ic_like_new_normal_white) else resources.getDrawable(
                R.mipmap.ic_like_new_press
            )
        item_video_like_num.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        item_video_like_num.text = likeNum.toString()
    }

    override fun paySuccess(result: PayResult) {

    }

    override fun refreshData() {

    }

    override fun queryPriceSuccess(info: GoodsInfo) {

    }

    override fun queryVideoSuccess(video: BBVideo, isVip: Boolean) {

    }

    override fun queryError() {

    }

    //uuid
    private var uuid = ""

    /**
     * 查询我的点赞成功
     * [likeInfo]对象
     */
    override fun queryMyLikeSuccess(likeInfo: LikeInfo?) {
        // A null likeInfo means the user has not liked the item. A non-null one must carry a uuid
        // or the !! throws.
        likeStatus = if (likeInfo == null) 0 else 1
        uuid = if (likeStatus == 0) "" else likeInfo!!.uuid!!
        setLikeInfo()
    }

    /**
     * 查询点赞数量成功
     * [num] 点赞数量
     */
    override fun queryLikeNumSuccess(num: Int) {
        // Sets only the text. If queryMyLikeSuccess arrives first it briefly shows 0, and
        // whichever callback comes last leaves the real count.
        likeNum = num
        item_video_like_num.text = num.toString()
    }

    //评论数量
    private var talkNum = 0
    /**
     * Stored for the comment dialog's total and incremented by addTalkSuccess.
     */
    override fun queryTalkNumSuccess(num: Int) {
        talkNum = num
        item_video_talk_num.text = num.toString()
    }

    override fun requestPermissionsSuccess() {

    }

    /**
     * Set by onCompletion and cleared only by the reload button in the finish pop.
     */
    private var onCompletioned = false

    /**
     * Mirrors the text typed in the input dialog into the comment dialog.
     */
    override fun onTextChange(msg: String) {
        (bottomDialog.get() as VideoBottomDialog).setInputText(msg)
    }

    private var sendMessage = ""
    /**
     * The text is kept because addTalkSuccess receives only the new uuid. The !! on createUser and
     * on the id throw when they are null.
     */
    override fun onTextSend(msg: String) {
        sendMessage = msg
        val eMap: Map<String, Any?> = mutableMapOf(
            "comment" to msg,
            "relatedUser" to detail?.createUser!!,
            "commentType" to "Camera",
            "relatedId" to if (isSchoolDynamic) detail?.id!! else detail?.relDataId!!,
            "sysUserId" to BaseApplication.sp.getString(Constans.USERID, ""),
            "sysUserName" to if (Constans.CHOOSEBB == null) BaseApplication.sp.getString(
                Constans.USERNAME,
                ""
            ) else Constans.CHOOSEBB!!.name + Constans.CHOOSEBB!!.familyRels.describe
        )
        mPresenter.addTalk(eMap as Map<String, Any>)
    }

    /**
     * Marks the item as changed, updates the count here and in the dialog, and inserts the new
     * comment at index 0 of detail.comments so it comes first.
     */
    override fun addTalkSuccess(uuid: String) {

        isChangeData = true
        talkNum++
        item_video_talk_num.text = talkNum.toString()
        (bottomDialog.get() as VideoBottomDialog).addMyTalk(uuid, sendMessage, talkNum)
        detail!!.commentNums = talkNum
        if (detail!!.comments == null) {
            detail!!.comments = ArrayList()
        }
        val comments = Comments()
        comments.userName =
            if (Constans.CHOOSEBB != null && ExtUtils.queryUserIdentity() != UserIdentity.TEACHER.identity) Constans.CHOOSEBB!!.name + Constans.CHOOSEBB!!.familyRels.describe else ExtUtils.queryNickName()
        comments.userId = ExtUtils.queryUserId()
        comments.comment = sendMessage
        detail!!.comments!!.add(0, comments)
    }

    /**
     * Lowers the count, clears the liked state and uuid holder in detail, and removes the first
     * praise whose userId passes CommonUtil.Check. The loop stops right after the removal, so it
     * never walks past the shortened list.
     */
    override fun delLikeSuccess() {
        isChangeData = true
        likeNum--
        likeStatus = 0
        detail!!.userPraise = null
        detail!!.praiseNums = likeNum
        detail!!.praises?.let {
            for (i in detail!!.praises!!.indices) {
                if (CommonUtil.Check(detail!!.praises!![i].userId)) {
                    detail!!.praises!!.removeAt(i)
                    break
                }
            }
        }

        setLikeInfo()
    }

    override fun setUpData() {
        GlideUtil.getInstance().loadCircleImage(this, detail?.headPortrait, head_image)
        name.text = detail?.publisher
        // For a time string shaped like YYYY-MM-DD HH:mm:ss, characters 5 to 15 give MM-DD HH:mm.
        // A string shorter than 16 characters makes substring throw.
        time.text = detail?.publishTime?.substring(5, 16)
        //分享
        if (EmptyUtils.isEmpty(detail?.shareUrl)) {
            item_video_share.visibility = View.GONE

        } else {
            sharePop = SharePop(
                this,
                this
            )
            // Teachers share under the teacher school name and other users under the chosen
            // child's school. The title falls back to a fixed name when this is empty.
            val companyName = if (ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) {
                Constans.TEACHERSCHOOLNAME
            } else {
                Constans.CHOOSEBB?.schoolName
            }
            // The share image is the first non-empty choice among coverUrl, coverUrls,
            // resourceURLs, imageUrls and images. The type is hotspotDataType's name, or "Ablum"
            // when it is empty.
            sharePop?.setShareInfo(
                companyName,
                "${if (EmptyUtils.isEmpty(companyName)) "示例学堂" else companyName}邀您关注动态",
                detail!!.shareUrl,
                if (EmptyUtils.isNotEmpty(detail?.coverUrl)) {
                    detail?.coverUrl!!
                } else if (EmptyUtils.isNotEmpty(detail?.coverUrls)) {
                    detail?.coverUrls?.firstOrNull()
                } else if (EmptyUtils.isNotEmpty(detail?.resourceURLs)) {
                    detail?.resourceURLs?.firstOrNull()
                } else if (EmptyUtils.isNotEmpty(detail?.imageUrls)) {
                    detail?.imageUrls?.firstOrNull()
                } else {
                    detail?.images?.firstOrNull()
                }, detail?.id,
                if (EmptyUtils.isNotEmpty(detail!!.hotspotDataType)) detail!!.hotspotDataType!!.name else "Ablum"
            )
        }
        item_video_content.text = detail?.content
    }
}
