/*
 * Shows one video item passed in the intent as a MainItemBean. It plays the item's first resource
 * URL as a live source in the embedded player, above a two-tab pager for details and comments,
 * with like, collect, share and comment actions along the bottom. initView reads the item and
 * builds the player, pager and share popup, then records a read and asks the presenter for the
 * user's like and collect state. Presenter callbacks such as addLikeSuccess and addTalkSuccess
 * update both the views and the detail object itself, and set isChangeData so finishResult hands
 * the edited item back. Unless background play is enabled, the player follows the activity's
 * onResume, onStop and onDestroy, and updatePlayerViewMode resizes it on orientation,
 * configuration and focus changes.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.aliyun.player.IPlayer
import com.aliyun.player.source.LiveSts
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.SizeUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.CommonUtil
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.Comments
import com.solbero.jyb.model.bean.CookBean
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.ItemTalk
import com.solbero.jyb.model.bean.LikeInfo
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.MessageEvent
import com.solbero.jyb.model.bean.Praises
import com.solbero.jyb.model.bean.UserPraise
import com.solbero.jyb.mvp.contract.CookCalendarContract
import com.solbero.jyb.mvp.presenterImpl.CookCalendarPresenterImpl
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.mvp.ui.fragment.LiveDetailFragment
import com.solbero.jyb.mvp.ui.fragment.TalkFragment
import com.solbero.jyb.mvp.ui.other.SharePop
import com.solbero.jyb.mvp.ui.view.InputTextMsgDialog
import com.solbero.jyb.mvp.ui.view.smartTab.SmartTabLayout
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.BrightnessUtil
import com.solbero.jyb.util.StatusBarUtil
import com.solbero.jyb.wedget.aliPlayer.AliyunVodPlayerView
import com.solbero.jyb.wedget.aliPlayer.manager.ControlView
import com.solbero.jyb.wedget.aliPlayer.manager.ErrorInfo
import com.solbero.jyb.wedget.aliPlayer.manager.GlobalPlayerConfig
import com.solbero.jyb.wedget.aliPlayer.manager.GlobalPlayerConfigSet
import com.solbero.jyb.wedget.aliPlayer.manager.OnTipsViewBackClickListener
import com.solbero.jyb.wedget.aliPlayer.manager.ScreenUtils
import com.solbero.jyb.wedget.aliPlayer.manager.TipsView
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the player, tips, control-view, pager, presenter-view and comment-dialog callbacks
 * itself, so every listener registration below passes this; several of these callbacks have empty
 * bodies.
 */
class LiveDetailActivity : BaseActivity(),
IPlayer.OnPreparedListener,
IPlayer.OnRenderingStartListener,
AliyunVodPlayerView.NetConnectedListener,
        IPlayer.OnCompletionListener,
        AliyunVodPlayerView.OnFinishListener,
        TipsView.OnTipClickListener,
        OnTipsViewBackClickListener,
        ControlView.OnVideoPrograssListener,
        ControlView.OnControlViewHideListener,
ViewPager.OnPageChangeListener,
CookCalendarContract.View,
InputTextMsgDialog.OnTextSendListener{

    /**
     * Item being shown, read once from the "mainItem" extra. Like and comment callbacks change it
     * in place so finishResult can return it; most code dereferences it with !!, so the extra must
     * be present.
     */
    private var detail: MainItemBean? = null
    private var sharePop: SharePop? = null
    /**
     * Mirrors the collect state reported by the presenter; a collect click calls delCollect when
     * true and addCollect when false.
     */
    private var isCollect = false
    /**
     * Seeded from detail.praiseNums (0 when absent) and moved by exactly one on each like or
     * unlike success.
     */
    private var likeNumber = 0
    /**
     * Comment count drawn into the second tab; replaced by MessageEvent values and incremented
     * after each successful post.
     */
    private var talkNumber = 0
    /**
     * True when the current user has liked the item; a like click then removes the like by uuid
     * instead of adding one.
     */
    private var selfLike = false
    /**
     * Id of the user's own like, required by delLike; set from queryMyLikeSuccess or
     * addLikeSuccess and cleared to empty after an unlike.
     */
    private var uuid: String? = null
    private var editPop: InputTextMsgDialog? = null
    /**
     * Comment being posted, built in onTextSend and given its server uuid in addTalkSuccess before
     * it is passed to the comments page.
     */
    private var mItemTalk: ItemTalk? = null
    private var inflater: LayoutInflater? = null
    private var adapter: FragmentPagerItemAdapter? = null

    /**
     * Per-screen copy of the global play type: onStop copies the global value here and onResume
     * writes it back, so a change made while this activity is stopped is undone on resume.
     */
    private var mCurrentPlayType: GlobalPlayerConfig.PLAYTYPE = GlobalPlayerConfig.mCurrentPlayType
    private var mCurrentVideoId: String? = null
    /**
     * Follows the player's network callbacks; only assigned in this class.
     */
    private var currentError: ErrorInfo = ErrorInfo.Normal
    /**
     * Set by any successful like, unlike or comment; makes finishResult return the edited detail
     * with a result code.
     */
    private var isChangeData: Boolean =false
    /**
     * A value of 1 opens the comments tab and the input dialog at start; any other value shows the
     * details tab.
     */
    private var scrollType: Int = 0

    override fun initTitle() {
        hideTitleView()
    }


    /**
     * Restores the play type from saved state and switches screen brightness to manual before the
     * layout is used; always returns true.
     */
    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        mCurrentPlayType = GlobalPlayerConfigSet.restoreSaveInstance(savedInstanceState)
        setManualBright()
        return true
    }

    /**
     * Brightness mode in effect before this screen, handed to BrightnessUtil.restoreMode in
     * onDestroy; stays null if reading the setting threw.
     */
    private var previousBrightMode: Int? = null
    private fun setManualBright() {
        try {
            // Reading throws if the setting is missing and writing throws without permission to
            // change system settings; the catch keeps either failure from stopping the screen.
            previousBrightMode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
            Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun setLayoutID(): Int {
        return R.layout.act_live_detail
    }


    /**
     * Order matters: detail, url and recipesId must be set before the player source and pager are
     * built, and the player view is configured before initDataSource gives it the source.
     */
    override fun initView() {
        // Guarded because EventBus throws when the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        detail = intent.getSerializableExtra("mainItem") as MainItemBean?
        scrollType = intent.getIntExtra("scrollType",0)
        likeNumber = detail?.praiseNums ?: 0
        // Without a share URL the share button is hidden and sharePop stays null, which the
        // bottom_share click checks.
        if (EmptyUtils.isEmpty(detail?.shareUrl)) {
            findViewById<ImageView>(R.id.bottom_share).visibility = View.GONE
        } else {
            sharePop = SharePop(this, this)
            // The cover falls back to the first entry of coverUrls when coverUrl is empty, and is
            // null when both are absent.
            sharePop?.setShareInfo(detail!!.title, detail!!.content, detail!!.shareUrl, if (EmptyUtils.isNotEmpty(detail?.coverUrl)) detail?.coverUrl!! else detail?.coverUrls?.firstOrNull(), detail?.id, "LiveVideo")
        }
        editPop = InputTextMsgDialog(this@LiveDetailActivity, R.style.dialog_center)
        editPop!!.setmOnTextSendListener(this@LiveDetailActivity)
        // detail and resourceURLs must exist. An empty list leaves url empty.
        url = detail!!.resourceURLs!!.getOrNull(0) ?: ""
        // relDataId serves as the id for likes, collects and comments; a null value throws here.
        recipesId = detail!!.relDataId!!
        StatusBarUtil.setImmersiveStatusBar(this, false)
        initAliyunPlayerView()
        GlobalPlayerConfigSet.initPlayerConfig(findViewById<View>(R.id.video_view) as AliyunVodPlayerView, this)
        initDataSource(url)
        inflater = layoutInflater
        // When scrollType is 1 this may call onClick on the comment input, so editPop must already
        // exist, as it does from above.
        addViewPager()
        findViewById<View>(R.id.full_like_R).setOnClickListener(this)
        findViewById<View>(R.id.bottom_like).setOnClickListener(this)
        findViewById<View>(R.id.bottom_share).setOnClickListener(this)
        findViewById<View>(R.id.bottom_text_input).setOnClickListener(this)
        findViewById<View>(R.id.bottom_collect).setOnClickListener(this)
        addReadNum()
        queryMys()
    }

    /**
     * Answers arrive in queryMyLikeSuccess and queryCollectSuccess; also rerun after a successful
     * login so the icons reflect the new user.
     */
    private fun queryMys(){
        mPresenter.queryMyLike(recipesId, ExtUtils.queryUserId())
        mPresenter.queryCollect(detail!!.relDataId!!)
    }

    private fun addReadNum() {
        // Records a read; throws if hotspotDataType or relDataId is null, and both the success and
        // error callbacks do nothing.
        HttpMethod.getInstance().addRead(detail?.hotspotDataType!!.name, detail?.relDataId!!, ProgressSubscriber<Any>(this, false, object : SubscriberOnNextListenter<Any> {
            override fun next(t: Any) {

            }

            override fun getErr(i: Int) {

            }
        }))
    }

    /**
     * Builds two fixed pages: LiveDetailFragment gets the whole item, TalkFragment gets the
     * related user, relDataId and comment type. The related user falls back from createUser to
     * userId to publisherId, and a null result throws.
     */
    private fun addViewPager(){
        val pages = FragmentPagerItems(this).apply {
            add(FragmentPagerItem.of(title[0], LiveDetailFragment::class.java,
                    Bundler().putSerializable("mainItem",detail).get()))
            add(FragmentPagerItem.of(title[1], TalkFragment::class.java,
                    Bundler().putString("activity","LiveDetailActivity")
                            .putString("relatedUser",(if (EmptyUtils.isNotEmpty(detail?.createUser)) detail?.createUser
                            else if(EmptyUtils.isNotEmpty(detail?.userId)) detail?.userId else detail?.publisherId)!!)
                            .putString("relDataId",detail!!.relDataId)
                            .putString("commentType","AudioAlbum").get()))
        }
        // Kept in a field so addTalkSuccess can reach the comments page at index 1.
        adapter = FragmentPagerItemAdapter(
                supportFragmentManager, pages)
        findViewById<ViewPager>(R.id.live_detail_viewpager).adapter = adapter
        // The custom tab view is set before setViewPager, because the tabs are created when the
        // pager is attached.
        setSmartTitle()
        findViewById<SmartTabLayout>(R.id.sub_tab).setViewPager(findViewById(R.id.live_detail_viewpager))
        // scrollType 1 selects the comments page and opens the input dialog, which still asks for
        // login first.
        if (scrollType==1){
            findViewById<ViewPager>(R.id.live_detail_viewpager).currentItem = 1
            onClick(findViewById(R.id.bottom_text_input))
        }else{
            findViewById<ViewPager>(R.id.live_detail_viewpager).currentItem = 0
        }
        setTitleTextSize(0)
    }

    /**
     * Tab labels, details at index 0 and comments with a count at index 1; setTalkNum later
     * replaces tab 1's text with a styled count.
     */
    private val title = arrayOf("详情", "评论（0）")

    /**
     * 设置tabLayout的tab字体样式，选中的tab加粗
     *
     * @param position 选中tab的位置
     */
    private fun setTitleTextSize(position: Int) {
        // Every tab is reset, not only the selected one, so the previously selected title loses
        // its bold.
        for (i in title.indices) {
            findViewById<SmartTabLayout>(R.id.sub_tab).getTabAt(i).findViewById<TextView>(R.id.txt_title).typeface = if (i == position) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    private fun setSmartTitle(){
        findViewById<SmartTabLayout>(R.id.sub_tab).setCustomTabView { container, position, adapter ->
            val customView = inflater!!.inflate(R.layout.item_notice_tab, container, false)
            val titleView = customView.findViewById<TextView>(R.id.txt_title)
            // The modulo keeps the lookup inside the two labels even if the adapter reports more
            // positions.
            titleView.text = title[position % title.size]
            customView
        }
        // Page changes reach this activity's onPageSelected, which re-bolds the selected tab.
        findViewById<SmartTabLayout>(R.id.sub_tab).setOnPageChangeListener(this)
    }

    private var url = ""
    private var recipesId = ""

    /**
     * An empty url from initView is passed to the player unchanged. mCurrentVideoId is cleared
     * here and filled in onPrepared from the player's media info.
     */
    private fun initDataSource(url: String) {
        val sts = LiveSts()
        GlobalPlayerConfig.mUrlPath = url
        mCurrentVideoId = ""
        sts.url = GlobalPlayerConfig.mUrlPath
        findViewById<AliyunVodPlayerView>(R.id.video_view).setCoverUri(detail!!.coverUrl)
        findViewById<AliyunVodPlayerView>(R.id.video_view).setLiveSource(sts, "")
    }

    /**
     * Turns auto-play on, keeps the screen awake and registers this activity for every player
     * callback it implements.
     */
    private fun initAliyunPlayerView() {
        findViewById<AliyunVodPlayerView>(R.id.video_view).setKeepScreenOn(true)
        //设置自动播放
        findViewById<AliyunVodPlayerView>(R.id.video_view).isAutoPlay = true

        findViewById<AliyunVodPlayerView>(R.id.video_view).setOnPreparedListener(this)

        findViewById<AliyunVodPlayerView>(R.id.video_view).setOnFirstFrameStartListener(this)

        findViewById<AliyunVodPlayerView>(R.id.video_view).setNetConnectedListener(this)

        findViewById<AliyunVodPlayerView>(R.id.video_view).setOnCompletionListener(this)

        findViewById<AliyunVodPlayerView>(R.id.video_view).setOnFinishListener(this)

        findViewById<AliyunVodPlayerView>(R.id.video_view).setOnTipClickListener(this)

        findViewById<AliyunVodPlayerView>(R.id.video_view).setOnTipsViewBackClickListener(this)

        findViewById<AliyunVodPlayerView>(R.id.video_view).setVideoProgressListener(this)

        //打印日志
        findViewById<AliyunVodPlayerView>(R.id.video_view).enableNativeLog()

    }

    /**
     * Captures the video id of the prepared media; mediaInfo is used without a null check.
     */
    override fun onPrepared() {
        if (null != findViewById<AliyunVodPlayerView>(R.id.video_view)) {
            val mediaInfo = findViewById<AliyunVodPlayerView>(R.id.video_view).mediaInfo
            mCurrentVideoId = mediaInfo.videoId
        }
    }

    override fun onRenderingStart() {

    }


    /**
     * Network state is only recorded; neither callback touches playback.
     */
    override fun onReNetConnected(isReconnect: Boolean) {
        currentError = ErrorInfo.Normal
    }

    override fun onNetUnConnected() {
        currentError = ErrorInfo.UnConnectInternet
    }

    /**
     * Turns auto-play off once playback completes; onResume turns it back on when background play
     * is disabled.
     */
    override fun onCompletion() {

        if (null != findViewById<AliyunVodPlayerView>(R.id.video_view)) {
            findViewById<AliyunVodPlayerView>(R.id.video_view).isAutoPlay = false
        }
    }

    /**
     * The finish button, the tips exit and the tips back button all go through finishResult, so
     * edits are returned on every exit path.
     */
    override fun onFinishClick() {
        finishResult()
    }

    override fun onWait() {
    }

    /**
     * The error code is ignored; every retry request calls the player's reTry.
     */
    override fun onRetryPlay(errorCode: Int) {
        findViewById<AliyunVodPlayerView>(R.id.video_view).reTry()
    }

    override fun onReplay() {
    }


    override fun onStopPlay() {
    }

    override fun onContinuePlay() {
    }

    override fun onRefreshSts() {
    }

    override fun onExit() {
        finishResult()
    }

    override fun onBackClick() {
        finishResult()
    }

    override fun onProgress(currentPosition: Int) {
    }

    override fun onControlViewHide(isHide: Boolean) {
    }

    /**
     * Recomputes the layout for the current orientation, then, unless background play is allowed,
     * resumes the player with auto-play and restores this screen's play type into the global
     * config, pairing with onStop.
     */
    override fun onResume() {
        super.onResume()
        updatePlayerViewMode()
        if(!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground) {
            if (null != findViewById<AliyunVodPlayerView>(R.id.video_view)){
                findViewById<AliyunVodPlayerView>(R.id.video_view).isAutoPlay = true
                findViewById<AliyunVodPlayerView>(R.id.video_view).onResume()
            }
            GlobalPlayerConfig.mCurrentPlayType = mCurrentPlayType
        }
    }

    /**
     * Pauses the player and saves the global play type only when background play is disabled;
     * otherwise playback continues after the screen stops.
     */
    override fun onStop() {
        super.onStop()
        if(!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground) {
            if (null != findViewById<AliyunVodPlayerView>(R.id.video_view))
                findViewById<AliyunVodPlayerView>(R.id.video_view)!!.onStop()
            mCurrentPlayType = GlobalPlayerConfig.mCurrentPlayType
        }
    }


    /**
     * Only on the main thread, adapts density before returning resources, using 667 as the design
     * size and a flag that is true when the AutoSize screen width exceeds its height. Every
     * resources lookup here, including updatePlayerViewMode's orientation read, passes through
     * this.
     */
    override fun getResources(): Resources {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensity(super.getResources(), 667f, AutoSizeConfig.getInstance().getScreenWidth() > AutoSizeConfig.getInstance().getScreenHeight())
        }
        return super.getResources()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()
    }


    /**
     * The player view sees each key first; if it returns false this method returns false without
     * finishing or calling super. Otherwise back runs finishResult before default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (findViewById<AliyunVodPlayerView>(R.id.video_view) != null && !findViewById<AliyunVodPlayerView>(R.id.video_view).onKeyDown(keyCode, event)) {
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
     * Releases the player, detaches the presenter and restores the brightness mode saved in
     * setManualBright before the base teardown; EventBus is unregistered last.
     */
    override fun onDestroy() {
        if (findViewById<AliyunVodPlayerView>(R.id.video_view) != null) {
            findViewById<AliyunVodPlayerView>(R.id.video_view)!!.onDestroy()
        }
        mPresenter.detachView()
        BrightnessUtil.restoreMode(this, previousBrightMode)
        super.onDestroy()
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    override fun getData() {

    }


    override fun setUpData() {
    }

    override fun refreshData() {
    }

    /**
     * Portrait hides the overlay like button, leaves fullscreen and sets the player height to 9/16
     * of the screen width, e.g. 1080 px wide gives 607 px after truncation. Landscape shows the
     * overlay like button and makes the player fill the screen with immersive sticky flags. The
     * player's parent must be a LinearLayout for the casts.
     */
    private fun updatePlayerViewMode() {
        if (findViewById<AliyunVodPlayerView>(R.id.video_view) == null) {
            return
        }
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById<RelativeLayout>(R.id.full_like_R).visibility=View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // View.VISIBLE is 0, the same value as SYSTEM_UI_FLAG_VISIBLE, so this clears the
            // landscape flags.
            findViewById<AliyunVodPlayerView>(R.id.video_view).systemUiVisibility = View.VISIBLE
            val lp = findViewById<AliyunVodPlayerView>(R.id.video_view).layoutParams as LinearLayout.LayoutParams
            lp.height = (ScreenUtils.getWidth(this) * 9f / 16).toInt()
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<RelativeLayout>(R.id.full_like_R).visibility=View.VISIBLE
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            findViewById<AliyunVodPlayerView>(R.id.video_view).systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            val lp = findViewById<AliyunVodPlayerView>(R.id.video_view).layoutParams as LinearLayout.LayoutParams
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

    }

    /**
     * Applies a confirmed like locally: bumps the count, keeps the returned uuid for a later
     * unlike, swaps both like icons and appends the current user to detail.praises, created if
     * null, so the caller receives it through backItem. The uuid must be non-null.
     */
    override fun addLikeSuccess(uuid: String?) {
        likeNumber++
        isChangeData = true
        this.uuid = uuid
        selfLike = true
        findViewById<ImageView>(R.id.bottom_like).setImageDrawable(resources.getDrawable(R.mipmap.ic_like_new_press))
        findViewById<ImageView>(R.id.full_like_ig).setImageDrawable(resources.getDrawable(R.mipmap.ic_like_small_press))
        findViewById<TextView>(R.id.sub_like_num).text = likeNumber.toString()
        detail!!.praiseNums = likeNumber
        val userPraise = UserPraise()
        userPraise.uuid = uuid!!
        detail!!.userPraise = userPraise
        val praiseData = Praises()
        praiseData.userId = ExtUtils.queryUserId()
        praiseData.userName = ExtUtils.queryNickName()
        if(detail!!.praises == null)
            detail!!.praises =  ArrayList()
        detail!!.praises!!.add(praiseData)
    }

    /**
     * Reverses addLikeSuccess and removes the first praise whose userId passes CommonUtil.Check,
     * so at most one entry goes; detail.praises must not be null here.
     */
    override fun delLikeSuccess() {
        likeNumber--
        isChangeData = true
        uuid = ""
        selfLike = false
        findViewById<ImageView>(R.id.bottom_like).setImageDrawable(resources.getDrawable(R.mipmap.ic_like_new_normal))
        findViewById<ImageView>(R.id.full_like_ig).setImageDrawable(resources.getDrawable(R.mipmap.ic_like_small_nomal))
        findViewById<TextView>(R.id.sub_like_num).text = likeNumber.toString()
        detail!!.userPraise =  null
        detail!!.praiseNums = likeNumber
        // Breaking right after removeAt stops the index loop from reading past the shortened list.
        for(item in detail!!.praises!!.indices){
            if(CommonUtil.Check(detail!!.praises!![item].userId)){
                detail!!.praises!!.removeAt(item)
                break
            }

        }
    }

    /**
     * A null likeInfo means not liked; uuid is only overwritten when a like exists, and both icons
     * are set either way.
     */
    override fun queryMyLikeSuccess(likeInfo: LikeInfo?) {
        selfLike = likeInfo != null
        if (selfLike)
            uuid = likeInfo!!.uuid
        val like = if (selfLike) resources.getDrawable(R.mipmap.ic_like_new_press) else resources.getDrawable(R.mipmap.ic_like_new_normal)
        val follow = if (selfLike) resources.getDrawable(R.mipmap.ic_like_small_press) else resources.getDrawable(R.mipmap.ic_like_small_nomal)
        findViewById<ImageView>(R.id.bottom_like).setImageDrawable(like)
        findViewById<ImageView>(R.id.full_like_ig).setImageDrawable(follow)
    }

    /**
     * Completes a post started in onTextSend: gives mItemTalk its uuid, bumps and redraws the
     * count, passes the item to the comments page and prepends a Comments entry built from
     * sendMessage, so the newest comment is first. The draft is cleared only here, so a failed
     * post keeps it.
     */
    override fun addTalkSuccess(uuid: String) {
        isChangeData = true
        mItemTalk?.uuid = uuid
        talkNumber++
        setTalkNum()
        val talk = adapter?.getPage(1) as TalkFragment
        talk.refresh(mItemTalk)
        detail!!.commentNums = talkNumber
        if(detail!!.comments == null)
            detail!!.comments = ArrayList()

        val comment = Comments()
        comment.userName = ExtUtils.queryNickName()
        comment.userId = ExtUtils.queryUserId()
        comment.comment = sendMessage
        detail?.comments?.add(0,comment)
        sendMessage = ""
        editPop!!.setContentText(sendMessage)
    }

    /**
     * Sets the collect flag and icon from the server answer at start and after login.
     */
    override fun queryCollectSuccess(isCollect: Boolean) {
        this.isCollect = isCollect
        findViewById<ImageView>(R.id.bottom_collect).setImageResource(if (this.isCollect) R.mipmap.ic_collet_press else R.mipmap.ic_collet_normal)
    }

    /**
     * The argument is ignored; success always means collected.
     */
    override fun addCollectSuccess(isCollect: Any) {
        this.isCollect = true
        findViewById<ImageView>(R.id.bottom_collect).setImageResource( R.mipmap.ic_collet_press )
    }

    override fun delCollectSuccess(isCollect: Any) {
        this.isCollect = false
        findViewById<ImageView>(R.id.bottom_collect).setImageResource( R.mipmap.ic_collet_normal)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Only the selected tab's bold weight changes; scroll callbacks are unused.
     */
    override fun onPageSelected(position: Int) {
        setTitleTextSize(position)
    }

    /**
     * Styles the comment tab text: the first two characters get 16 sp and colour #333333, and the
     * bracketed count, found by the full-width brackets, gets 13 sp and #C1C1C1. For 12 comments
     * the text has 7 characters and the count span covers indices 3 to 6.
     */
    private fun setTalkNum(){
        val ss = SpannableString("评论 （$talkNumber）")
        ss.setSpan(AbsoluteSizeSpan(SizeUtils.sp2px( 16f)), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        ss.setSpan(AbsoluteSizeSpan(SizeUtils.sp2px( 13f)), ss.indexOf("（"), ss.indexOf("）") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#C1C1C1")), ss.indexOf("（"), ss.indexOf("）") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<SmartTabLayout>(R.id.sub_tab).getTabAt(1).findViewById<TextView>(R.id.txt_title).text = ss
    }

    /**
     * Delivered on the main thread; only events whose msg is "LiveDetailActivity" are used, and
     * their obj must be an Int, otherwise the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if ("LiveDetailActivity" == event.msg) {
            talkNumber = event.obj as Int
            setTalkNum()
        }
    }

    /**
     * Like, comment and collect all need login and open the login screen otherwise. A like click
     * removes by uuid when already liked and otherwise sends an add request keyed by recipesId.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.full_like_R,R.id.bottom_like -> {
                if(!ExtUtils.isLogin()){
                    toLogin()
                    return
                }
                if (selfLike) {
                    mPresenter.delLike(uuid!!)
                } else {
                    val map = mutableMapOf<String,Any?>()
                    // Same createUser, userId, publisherId fallback as the comments tab; the !!
                    // applies only to the userId or publisherId branch.
                    map["relatedUser"] = if (EmptyUtils.isNotEmpty(detail?.createUser)) detail?.createUser
                    else (if(EmptyUtils.isNotEmpty(detail?.userId)) detail?.userId else detail?.publisherId)!!
                    map["praiseType"] = Constans.RECIPES
                    map["relatedId"] = recipesId
                    map["sysUserId"] = BaseApplication.sp.getString(Constans.USERID,"")
                    map["sysUserName"] = ExtUtils.queryNickName()
                    mPresenter.addLike(map as Map<String, String>)
                }
            }
            R.id.bottom_share -> {
                if (sharePop != null)  sharePop!!.showAtLocation(findViewById<RelativeLayout>(R.id.live_detail), Gravity.BOTTOM, 0, 0)
            }
            R.id.bottom_text_input -> {
                if(!ExtUtils.isLogin()){
                    toLogin()
                    return
                }
                // Refills the dialog with the last sent text, which stays until a post succeeds
                // and is empty afterwards.
                editPop!!.setContentText(sendMessage)
                editPop!!.show()
            }
            R.id.bottom_collect -> {
                if(!ExtUtils.isLogin()){
                    toLogin()
                    return
                }
                if(isCollect){
                    mPresenter.delCollect(recipesId)
                }else {
                    mPresenter.addCollect(recipesId,"LiveVideo")
                }

            }
            R.id.head_back_r -> finishResult()
            else -> {

            }
        }
    }

    /**
     * Uses request code 401; onActivityResult reruns queryMys only when the login screen returns
     * result code 100.
     */
    private fun toLogin() {
        val intent = Intent(this, WechatLoginActivity::class.java)
        startActivityForResult(intent,401)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode==100 && requestCode==401){
            queryMys()
        }
    }
    
    /**
     * Returns result 100 with the edited detail under "backItem" only when something changed;
     * otherwise finishes without setting a result.
     */
    private fun finishResult(){
        if (isChangeData) {
            val data = Intent()
            data.putExtra("backItem",detail)
            setResult(100, data)
            finish()
        }else{
            finish()
        }
    }

    override fun onTextChange(msg: String) {

    }

    private var sendMessage = ""
    /**
     * Keeps the text in sendMessage for addTalkSuccess, builds the request with comment type
     * "AudioAlbum", recipesId and the user id from shared preferences, and prepares mItemTalk with
     * the user's avatar, name and current timestamp.
     */
    override fun onTextSend(msg: String) {
        sendMessage = msg
        val map = mutableMapOf<String,Any?>()
        map["comment"] = msg
        map["relatedUser"] = (if (EmptyUtils.isNotEmpty(detail?.createUser)) detail?.createUser
        else if(EmptyUtils.isNotEmpty(detail?.userId)) detail?.userId else detail?.publisherId)!!
        map["commentType"] = "AudioAlbum"
        map["relatedId"] = recipesId
        map["sysUserId"] = BaseApplication.sp.getString(Constans.USERID,"")
        map["sysUserName"] = ExtUtils.queryNickName()
        mItemTalk = ItemTalk()
        mItemTalk?.userPortait = ExtUtils.queryUserHead()
        mItemTalk?.sysUserName = map["sysUserName"]!!.toString()
        mItemTalk?.createTime = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss")
        mItemTalk?.comment = msg
        mPresenter.addTalk(map as Map<String, Any>)
    }

    override fun queryCookSuccess(cookBean: CookBean?) {

    }

    override fun requestPermissionsSuccess() {

    }


    /**
     * Created lazily, but the init block forces it during construction, so attachView runs before
     * any lifecycle method; onDestroy detaches it.
     */
    private val mPresenter: CookCalendarPresenterImpl by lazy { CookCalendarPresenterImpl(this) }
    init {
        mPresenter.attachView(this)
    }
    
}
