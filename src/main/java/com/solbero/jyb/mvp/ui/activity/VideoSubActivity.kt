/*
 * Plays a video album one section at a time in a player view, with a three-page pager below it for
 * the detail, catalog and comment fragments. getData reads the album from the intent. A logged-in
 * user's play record is fetched first and then the section list; queryListSuccess picks the start
 * index from albumChildId or that record. After that, player callbacks move currentPosition
 * forward, seek once to the recorded progress and keep the catalog page in step. currentPosition,
 * subList, subRecord and thisVideoCurrentPosition are shared by these callbacks, and onDestroy
 * posts the last section and progress. The screen brightness mode is forced to manual on start and
 * restored on destroy, and an EventBus subscription keeps the comment tab count current.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewpager.widget.ViewPager

import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.ScreenUtils
import com.example.codeutils.utils.SizeUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.Goods
import com.solbero.jyb.model.bean.ItemTalk
import com.solbero.jyb.model.bean.LikeInfo
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.MessageEvent
import com.solbero.jyb.model.bean.SubBean
import com.solbero.jyb.model.bean.SubRecord
import com.solbero.jyb.mvp.contract.VideoSubContract
import com.solbero.jyb.mvp.presenterImpl.VideoSubPresenterImpl
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.mvp.ui.fragment.SubTalkFragment
import com.solbero.jyb.mvp.ui.fragment.VideoCatalogFragment
import com.solbero.jyb.mvp.ui.fragment.VideoSubDetailFragment
import com.solbero.jyb.mvp.ui.other.InformDialog
import com.solbero.jyb.mvp.ui.other.OpenVipPop
import com.solbero.jyb.mvp.ui.other.SharePop
import com.solbero.jyb.mvp.ui.view.InputTextMsgDialog
import com.solbero.jyb.mvp.ui.view.smartTab.SmartTabLayout
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.BrightnessUtil
import com.solbero.jyb.util.StatusBarUtil
import com.solbero.jyb.view.activity.MainActivity
import com.solbero.jyb.wedget.aliPlayer.AliyunVodPlayerView
import com.solbero.jyb.wedget.aliPlayer.NormalPlayer
import com.solbero.jyb.wedget.aliPlayer.manager.AliyunScreenMode
import com.solbero.jyb.wedget.aliPlayer.manager.ControlView
import com.solbero.jyb.wedget.aliPlayer.manager.ErrorInfo
import com.solbero.jyb.wedget.aliPlayer.manager.GlobalPlayerConfig
import com.solbero.jyb.wedget.aliPlayer.manager.GlobalPlayerConfigSet
import com.solbero.jyb.wedget.aliPlayer.manager.OnTipsViewBackClickListener
import com.solbero.jyb.wedget.aliPlayer.manager.TipsView
import com.google.android.material.imageview.ShapeableImageView
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Request code for the login screen; onActivityResult checks it together with RESULT.
 */
private const val REQUEST_TO_LOGIN = 401

/**
 * Result code that must come back with REQUEST_TO_LOGIN before onActivityResult passes the result
 * to super.
 */
private const val RESULT = 100

/**
 * Registers itself for every player callback, pager scroll, presenter reply, comment-send event
 * and catalog play request, so all shared playback state lives in this one object.
 */
class VideoSubActivity : BaseActivity(),
    IPlayer.OnPreparedListener,
    IPlayer.OnRenderingStartListener,
    AliyunVodPlayerView.NetConnectedListener,
    IPlayer.OnCompletionListener,
    AliyunVodPlayerView.OnFinishListener,
    TipsView.OnTipClickListener,
    OnTipsViewBackClickListener,
    AliyunVodPlayerView.OnPlayStateBtnClickListener,
    ControlView.OnVideoPrograssListener,
    ControlView.OnControlViewHideListener,
    ViewPager.OnPageChangeListener,
    VideoSubContract.View,
    InputTextMsgDialog.OnTextSendListener,
    VideoCatalogFragment.VideoPlayListener {
    /**
     * Created on first use, which is either showPop for a section without a media path or the
     * close button's click.
     */
    private val openPop by lazy { OpenVipPop(this, this) }

    /**
     * Comment input bar. initView inflates it and places it off screen to the right, and
     * onPageScrolled slides it in only next to the comment page.
     */
    private lateinit var inputView: View
    private var inflater: LayoutInflater? = null
    private var adapter: FragmentPagerItemAdapter? = null
    private val mPresenter by lazy { VideoSubPresenterImpl(this) }
    /**
     * Tab labels; index 2 is later replaced by setTalkNum with the live count. setTitleTextSize
     * loops over these indices, so the array size must match the number of pager pages.
     */
    private val title = arrayOf("详情", "目录", "评论（0）")
    /**
     * Set when the last section finishes and the album wraps to replay; onRenderingStart then
     * pauses, and initDataSource clears it again.
     */
    private var onCompletioned = false
    private var mainItem: MainItemBean? = null
    /**
     * Sections of the album, filled by queryListSuccess or replaced by the catalog page in
     * itemViedeoPaly; currentPosition indexes into it.
     */
    private var subList: ArrayList<SubBean>? = null
    private var currentPosition = 0
    private var isCollect = false
    private var sharePop: WeakReference<SharePop>? = null
    private var sharePopHolder: SharePop? = null
    /**
     * Kept in onStop and written back to the global config in onResume, so the play type survives
     * the activity being stopped.
     */
    private var mCurrentPlayType: GlobalPlayerConfig.PLAYTYPE = GlobalPlayerConfig.mCurrentPlayType
    private var currentError = ErrorInfo.Normal
    private var editPop: InputTextMsgDialog? = null
    /**
     * Server play record; onRenderingStart uses it to seek at most once and then nulls it, so
     * later sections start from the beginning.
     */
    private var subRecord: SubRecord? = null
    private var informDialog: WeakReference<InformDialog>? = null
    private var sendMessage = ""
    private var talkNumber: Int = 0
    /**
     * Local copy of the last comment sent; addTalkSuccess gives it the server uuid before handing
     * it to the comment page.
     */
    private var mItemTalk: ItemTalk? = null
    /**
     * Becomes false when the start section could not be found in the list; this stops
     * onRenderingStart from seeking to a record that belongs to another section.
     */
    private var itemSubIsInSubList = true
    /**
     * Stays null if reading the system mode failed; onDestroy passes it to
     * BrightnessUtil.restoreMode either way.
     */
    private var previousBrightMode: Int? = null

    /**
     * Restores the play type from saved state and switches brightness to manual before anything
     * else runs.
     */
    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        mCurrentPlayType = GlobalPlayerConfigSet.restoreSaveInstance(savedInstanceState)
        setManualBright()
        return false
    }

    /**
     * Reads the current brightness mode before overwriting it so that onDestroy can put it back.
     * Any exception, such as a refused settings write, is only printed. If getInt throws,
     * previousBrightMode stays null.
     */
    private fun setManualBright() {
        try {
            previousBrightMode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
            //设置当前亮度模式为手动
            Settings.System.putInt(
                contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setLayoutID(): Int = R.layout.act_video_sub

    /**
     * Runs at construction, so the lazy presenter is created and attached before any lifecycle
     * method can call it.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initTitle() {
    }

    /**
     * Order matters here: the player is set up before the pager, and the collect query and share
     * popup both dereference mainItem with !!, so getData must already have set it.
     */
    override fun initView() {
        // 隐藏标题栏
        hideTitleView()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        inflater = layoutInflater
        // Inflated without a parent; its layout params come from addContentView at the end of this
        // method.
        inputView = inflater!!.inflate(R.layout.layout_sub_talk, null)
        val editText = inputView.findViewById<TextView>(R.id.edit)
        // Hides three icons in the shared layout so that only the text field remains in this bar.
        inputView.findViewById<ImageView>(R.id.btn_play).visibility = View.GONE
        inputView.findViewById<ShapeableImageView>(R.id.talk_sub_image).visibility = View.GONE
        inputView.findViewById<ShapeableImageView>(R.id.keep_image).visibility = View.GONE
        StatusBarUtil.setImmersiveStatusBar(this, false)
        initAliyunPlayerView()
        //视频详情、目录、评论
        addViewPager()
        editPop = InputTextMsgDialog(this, R.style.dialog_center)
        editPop!!.setmOnTextSendListener(this)
        // A tap on the field goes to onClick, which checks login before opening the comment
        // dialog.
        editText.setOnClickListener(this)
        findViewById<ImageView>(R.id.video_share).setOnClickListener(this)
        findViewById<ImageView>(R.id.video_collect).setOnClickListener(this)
        findViewById<ImageView>(R.id.video_more).setOnClickListener(this)
        mPresenter.queryCollect(mainItem!!.relDataId!!)
        setSharePop()
        //addSubView
        val layoutParams = FrameLayout.LayoutParams(
            ScreenUtils.getScreenWidth(),
            SizeUtils.dp2px(49f)
        )
        // The left margin equals the screen width, so the bar starts just past the right edge. The
        // top margin places it 49dp above the bottom, matching its height. For example, on a
        // 1080-pixel-wide screen it sits at x = 1080 until onPageScrolled moves it.
        layoutParams.setMargins(
            ScreenUtils.getScreenWidth(),
            ScreenUtils.getScreenHeight() - SizeUtils.dp2px(49f),
            0,
            0
        )
        // Overlays the bar on top of the existing content instead of putting it inside the layout.
        addContentView(inputView, layoutParams)
    }

    /**
     * Reports one read of this album; both callbacks are empty, so neither success nor failure
     * changes anything here.
     */
    private fun addReadNum() {
        HttpMethod.getInstance()
            .addRead(
                Constans.VIDEOALBUM,
                mainItem?.relDataId!!,
                ProgressSubscriber(this, false, object : SubscriberOnNextListenter<Any> {
                    override fun next(t: Any) {
                    }

                    override fun getErr(errCode: Int) {
                    }
                })
            )
    }


    private fun setSharePop() {
        // The share popup is built only when there is a share URL. sharePopHolder keeps it
        // reachable, and every later use goes through get()?.
        if (!EmptyUtils.isEmpty(mainItem?.shareUrl)) {
            sharePop = WeakReference(SharePop(this, this).also { sharePopHolder = it })
            // The current section's id is appended as an itemId parameter, which is why the share
            // click rebuilds this popup after the section may have changed. The cover is coverUrl
            // when set, otherwise the first of coverUrls.
            sharePop?.get()?.setShareInfo(
                mainItem!!.title,
                mainItem!!.content,
                mainItem!!.shareUrl + "&itemId=" + subList?.get(currentPosition)?.id,
                if (EmptyUtils.isNotEmpty(this.mainItem?.coverUrl)) this.mainItem?.coverUrl!! else this.mainItem?.coverUrls?.firstOrNull(),
                mainItem?.id,
                "VideoAlbum"
            )
        }
    }

    /**
     * The detail and catalog pages both receive whatever subList and mainItem hold when this runs.
     * The comment page receives the album id, a related user chosen from createUser, then userId,
     * then publisherId, and the comment type.
     */
    private fun addViewPager() {
        val pages = FragmentPagerItems(this)
        pages.add(
            FragmentPagerItem.of(
                title[0],
                VideoSubDetailFragment::class.java,
                Bundler()
                    .putSerializable("listVideo", subList)
                    .putSerializable("mainItem", mainItem)
                    .get()
            )
        )
        pages.add(
            FragmentPagerItem.of(
                title[1],
                VideoCatalogFragment::class.java,
                Bundler()
                    .putSerializable("listVideo", subList)
                    .putSerializable("mainItem", mainItem)
                    .get()
            )
        )
        pages.add(
            FragmentPagerItem.of(
                title[2],
                SubTalkFragment::class.java,
                Bundler()
                    .putString("activity", "VideoSubActivity")
                    .putString(
                        "relDataId",
                        mainItem!!.relDataId
                    )
                    .putString(
                        "relatedUser",
                        if (EmptyUtils.isNotEmpty(
                                this.mainItem?.createUser
                            )
                        ) this.mainItem?.createUser!! else if (EmptyUtils.isNotEmpty(
                                this.mainItem?.userId
                            )
                        ) this.mainItem?.userId!! else
                            this.mainItem?.publisherId!!
                    )
                    .putString("commentType", Constans.VIDEOALBUM)
                    .get()
            )
        )
        // Pages 0, 1 and 2 are later cast to the detail, catalog and comment fragment classes
        // through getPage, so reordering the pages breaks those casts.
        adapter = FragmentPagerItemAdapter(supportFragmentManager, pages)
        findViewById<ViewPager>(R.id.video_sub_pager).adapter = adapter
        // The custom tab view must be set before setViewPager, because the tab layout builds its
        // tabs while binding to the pager.
        setSmartTitle()
        findViewById<SmartTabLayout>(R.id.sub_tab).setViewPager(findViewById<ViewPager>(R.id.video_sub_pager))
        setTitleTextSize(0)
        findViewById<ViewPager>(R.id.video_sub_pager).currentItem = 0
        // A limit of 3 keeps all three pages alive, so getPage calls from player callbacks find
        // the fragments even when they are not on screen.
        findViewById<ViewPager>(R.id.video_sub_pager).offscreenPageLimit = 3
    }

    /**
     * Makes the tab at index i bold and the others normal; it runs once at setup and on each page
     * selection.
     */
    private fun setTitleTextSize(i: Int) {
        for (j in title.indices) {
            findViewById<SmartTabLayout>(R.id.sub_tab).getTabAt(j)
                .findViewById<TextView>(R.id.txt_title).typeface =
                if (j == i) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(
                    Typeface.NORMAL
                )
        }
    }

    private fun setSmartTitle() {
        findViewById<SmartTabLayout>(R.id.sub_tab).setCustomTabView { container, position, _ ->
            val view = inflater!!.inflate(R.layout.item_notice_tab, container, false)
            val textView = view.findViewById(R.id.txt_title) as TextView
            // The modulo keeps the lookup in range even if the tab layout asks for a position past
            // the array.
            textView.text = title[position % title.size]
            view
        }
        // The tab layout passes the pager's scroll and selection events on to this activity's
        // OnPageChangeListener methods.
        findViewById<SmartTabLayout>(R.id.sub_tab).setOnPageChangeListener(this)
    }

    /**
     * 初始化播放器
     */
    private fun initAliyunPlayerView() {

        // Each setter registers this activity for one player event. startNetWatch runs last, so
        // the network callbacks can only arrive once every other listener is in place.
        findViewById<NormalPlayer>(R.id.video_view).keepScreenOn = true
        // With autoplay on, setLocalSource in initDataSource starts playback directly, which leads
        // to onPrepared and then onRenderingStart.
        findViewById<NormalPlayer>(R.id.video_view).setAutoPlay(true)
        // 准备完成监听
        findViewById<NormalPlayer>(R.id.video_view).setOnPreparedListener(this)
        // 首帧显示监听
        findViewById<NormalPlayer>(R.id.video_view).setOnFirstFrameStartListener(this)
        // 网络连接监听
        findViewById<NormalPlayer>(R.id.video_view).setNetConnectedListener(this)
        // 播放完成监听
        findViewById<NormalPlayer>(R.id.video_view).setOnCompletionListener(this)
        // 结束按钮点击监听
        findViewById<NormalPlayer>(R.id.video_view).setOnFinishListener(this)
        // 提示框按钮点击监听
        findViewById<NormalPlayer>(R.id.video_view).setOnTipClickListener(this)
        // 提示框返回按钮点击监听
        findViewById<NormalPlayer>(R.id.video_view).setOnTipsViewBackClickListener(this)
        findViewById<NormalPlayer>(R.id.video_view).setOnPlayStateBtnClickListener(this)
        // 播放进度监听
        findViewById<NormalPlayer>(R.id.video_view).setVideoProgressListener(this)
        //播放器显示和隐藏
        findViewById<NormalPlayer>(R.id.video_view).setOnControlViewHideListener(this)
        // 打开调试输出。
        findViewById<NormalPlayer>(R.id.video_view).enableNativeLog()

        findViewById<NormalPlayer>(R.id.video_view).startNetWatch()
    }

    /**
     * When logged in, the record is queried first and querySubRecordSuccess then queries the list,
     * so subRecord is set before queryListSuccess reads it. When logged out, the list is queried
     * directly and subRecord stays null.
     */
    override fun getData() {

        mainItem = intent.getSerializableExtra("videoSub") as MainItemBean?
        //判断曾经有没有学过
        if (ExtUtils.isLogin()) {
            mPresenter.querySubRecord(mainItem!!.relDataId!!)
        } else {
            mPresenter.queryList(mainItem!!.relDataId!!)
        }
        addReadNum()
    }

    /**
     * When the section has a media path, it is loaded into the player and becomes the current one.
     * When it has none, the player is given an empty source, the position steps back and the VIP
     * popup is shown. subList must be non-null and position in range, or the !! and index access
     * throw.
     */
    private fun initDataSource(position: Int) {
        onCompletioned = false
        val urlSource = UrlSource()
        if (EmptyUtils.isNotEmpty(subList!![position].mediaPath)) {
            GlobalPlayerConfig.mUrlPath = subList!![position].mediaPath
            urlSource.uri = GlobalPlayerConfig.mUrlPath
            val player = findViewById<NormalPlayer>(R.id.video_view)
            if (player != null) {
                player.setLocalSource(
                    urlSource,
                    subList!![position].name
                )
            }
            currentPosition = position
            // Marks exactly the entry at currentPosition as playing and all others as not playing,
            // for the catalog page to display.
            subList?.forEachIndexed { index, subBean ->
                subBean.isPlaying = currentPosition == index
            }
        } else {
            try {
                // An empty URI clears the player's source; any exception from that is swallowed so
                // that the popup still shows.
                urlSource.uri = ""
                val player = findViewById<NormalPlayer>(R.id.video_view)
                if (player != null) {
                    player.setLocalSource(urlSource, "")
                }
            } catch (e: Exception) {
            }
            // This steps back only when currentPosition already equals `position`. For example,
            // if onCompletion moved it from 2 to 3 and section 3 has no path, it returns to 2. It
            // never goes below 0.
            if (currentPosition == position) currentPosition--
            if (currentPosition < 0) {
                currentPosition = 0
            }
            showPop()
        }
    }

    /**
     * Forwards the free flag to the catalog page, which getPage(1) must return.
     */
    fun setCatalogAdapterIsFree(isFree: Boolean) {
        (adapter?.getPage(1) as VideoCatalogFragment).setCatalogAdapterIsFree(isFree)
    }

    /**
     * Starts the current section and then calls onResume directly so the screen mode and player
     * resume logic run right away.
     */
    override fun setUpData() {

        initDataSource(currentPosition)
        onResume()
    }

    override fun refreshData() {
        (adapter?.getPage(1) as VideoCatalogFragment).refreshDataList()
    }

    override fun addLikeSuccess(total: String?) {
    }

    override fun delLikeSuccess() {
    }

    /**
     * Last progress value reported by onProgress; onCompletion resets it to 0, and postRecode
     * sends it as playRecord.
     */
    private var thisVideoCurrentPosition = 0

    /**
     * True only for the first onPrepared, so the catalog page can tell its first scroll from later
     * ones.
     */
    var firstMove = true
    override fun onPrepared() {
        (adapter?.getPage(1) as VideoCatalogFragment).notifyList(currentPosition, firstMove)
        firstMove = false
    }

    //开始播放
    override fun onRenderingStart() {

        // After the album wraps, the replay is paused on its first frame instead of looping.
        // Otherwise a matching record seeks once: a playRecord of "125" gives setMoveTo(125) and
        // reTry, and subRecord is nulled so the seek never repeats. A record of 0 or below is
        // ignored.
        if (onCompletioned) {
            findViewById<NormalPlayer>(R.id.video_view)?.pause()
        } else {
            if (EmptyUtils.isNotEmpty(subRecord) && itemSubIsInSubList) {
                if (subRecord?.playRecord!!.toInt() > 0) {
                    findViewById<NormalPlayer>(R.id.video_view).setMoveTo(subRecord?.playRecord!!.toInt())
                    findViewById<NormalPlayer>(R.id.video_view).reTry()
                    subRecord = null
                }
            }
        }

    }

    /**
     * Clears the error state and registers again as the catalog page's play listener after the
     * connection returns.
     */
    override fun onReNetConnected(isReconnect: Boolean) {//网络重新连接
        currentError = ErrorInfo.Normal
        (adapter?.getPage(1) as VideoCatalogFragment).addVieoPlayListener(this)
    }

    override fun onNetUnConnected() {
        currentError = ErrorInfo.UnConnectInternet
    }

    /**
     * With 3 sections, finishing index 2 gives 3, which is not less than 3. The index then wraps
     * to 0, onCompletioned is set and the player replays; otherwise the next section is loaded.
     * The wrap check runs only when subList is not empty.
     */
    override fun onCompletion() {//播放结束
        thisVideoCurrentPosition = 0
        currentPosition += 1
        if (EmptyUtils.isNotEmpty(subList) && currentPosition >= subList!!.size) {
            currentPosition = 0
            onCompletioned = true
            findViewById<NormalPlayer>(R.id.video_view)?.rePlay()
        } else {
            initDataSource(currentPosition)
        }
    }

    /**
     * The finish button, exit, tips-back and back key all leave through toMainActivity.
     */
    override fun onFinishClick() {
        toMainActivity()
    }

    override fun onRetryPlay(errorCode: Int) {
        findViewById<NormalPlayer>(R.id.video_view).reTry()
    }

    override fun onExit() {
        toMainActivity()
    }

    override fun onBackClick() {
        toMainActivity()
    }

    /**
     * This parameter shadows the currentPosition field: it is playback progress, not a section
     * index, and only thisVideoCurrentPosition is updated.
     */
    override fun onProgress(currentPosition: Int) {
        thisVideoCurrentPosition = currentPosition
    }

    /**
     * The share group follows the player controls only in small-screen mode; in landscape,
     * updatePlayerViewMode keeps it hidden.
     */
    override fun onControlViewHide(isHide: Boolean) {
        if (findViewById<NormalPlayer>(R.id.video_view).currentScreenMode == AliyunScreenMode.Small) {
            findViewById<Group>(R.id.groups_share).visibility = if (isHide) View.GONE else View.VISIBLE
        }
    }

    /**
     * 重写onResume，设置播放器内部界面状态
     */
    override fun onResume() {
        // Paired with onStop. Unless background play is enabled, the player is resumed and the
        // play type saved in onStop is pushed back to the global config.
        super.onResume()

        updatePlayerViewMode()
        // 如果不是后台播放，恢复播放器
        if (!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground) {
            if (findViewById<NormalPlayer>(R.id.video_view) != null) {
                findViewById<NormalPlayer>(R.id.video_view).onResume()
            }
            GlobalPlayerConfig.mCurrentPlayType = mCurrentPlayType
        }
    }

    /**
     * 重写onStop，记录播放器停止前的状态
     */
    override fun onStop() {

        // Unless background play is enabled, the player is stopped and the global play type is
        // saved so that onResume can restore it.
        super.onStop()

        // 停止播放，如果不是后台播放，需要暂停。
        if (!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground) {
            if (findViewById<NormalPlayer>(R.id.video_view) != null) {
                findViewById<NormalPlayer>(R.id.video_view).onStop()
            }
            mCurrentPlayType = GlobalPlayerConfig.mCurrentPlayType
        }
    }

    /**
     * 重写onConfigurationChanged，在屏幕发生旋转时刷新播放器视图
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        updatePlayerViewMode()
    }

    /**
     * 重写onWindowFocusChanged，窗口焦点变化时刷新播放器视图
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        updatePlayerViewMode()
    }

    /**
     * 根据屏幕方向刷新视图的显示
     */
    private fun updatePlayerViewMode() {

        // In portrait the player is full width with a 16:9 height; for example, a width of 1080
        // gives 1080 * 9 / 16 = 607.5, truncated to 607. In landscape it fills the screen with
        // sticky immersive flags, and the share group is hidden.
        if (findViewById<NormalPlayer>(R.id.video_view) != null) {
            val orientation = resources.configuration.orientation
            if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                // 退出全屏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                findViewById<NormalPlayer>(R.id.video_view).systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                val layoutParams = findViewById<NormalPlayer>(R.id.video_view).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = (com.solbero.jyb.wedget.aliPlayer.manager.ScreenUtils.getWidth(this) * 9.0f / 16).toInt()
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
            if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                //全屏
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
                findViewById<NormalPlayer>(R.id.video_view).systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                val layoutParams = findViewById<NormalPlayer>(R.id.video_view).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                findViewById<Group>(R.id.groups_share).visibility = View.GONE
            }
        }
    }

    /**
     * 重写onKeyDown方法，先由播放器处理按键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // The player sees the key first. If there is no player, or its onKeyDown returns true,
        // back goes through toMainActivity and then super. If the player returns false, false is
        // returned without calling super.
        return if (findViewById<NormalPlayer>(R.id.video_view) == null || findViewById<NormalPlayer>(R.id.video_view).onKeyDown(
                keyCode,
                event
            )
        ) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                toMainActivity()
            }
            super.onKeyDown(keyCode, event)
        } else {
            false
        }
    }

    /**
     * postRecode runs after the player is destroyed and reads thisVideoCurrentPosition and
     * currentPosition as they were last set. EventBus is unregistered after super.
     */
    override fun onDestroy() {

        if (findViewById<NormalPlayer>(R.id.video_view) != null) {
            findViewById<NormalPlayer>(R.id.video_view).onDestroy()
            postRecode()
        }
        mPresenter.detachView()
        BrightnessUtil.restoreMode(this, previousBrightMode)
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    /**
     * Sends the current section's album id, section id and progress string only for a logged-in
     * user with a non-empty list. This is the record that querySubRecord reads on the next visit;
     * the reply is ignored.
     */
    private fun postRecode() {
        if (!EmptyUtils.isEmpty(subList)) {
            if (ExtUtils.isLogin()) {
                val map = mutableMapOf(
                    "albumId" to subList!![currentPosition].mediaAlbumId,
                    "itemRecord" to subList!![currentPosition].id,
                    "playRecord" to (thisVideoCurrentPosition).toString()
                )
                HttpMethod.getInstance().postSubPosition(
                    map,
                    ProgressSubscriber(this, false, object : SubscriberOnNextListenter<Any> {
                        override fun next(t: Any) {
                        }

                        override fun getErr(errCode: Int) {
                        }
                    })
                )
            }
        }
    }

    /**
     * Handles only events whose msg matches the "activity" string given to the comment page; obj
     * must be an Int, or the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        if (messageEvent.msg == "VideoSubActivity") {
            val count = messageEvent.obj as Int
            talkNumber = count
            setTalkNum()
        }
    }

    /**
     * The first two characters, the label, get 16sp dark grey, and the bracketed count gets 13sp
     * light grey. For talkNumber 12 the full-width "（" is at index 3 and "）" at index 6, so the
     * second pair of spans covers 3 to 7.
     */
    private fun setTalkNum() {
        val s = "评论 （$talkNumber）"
        val builder = SpannableString(s)
        builder.setSpan(
            AbsoluteSizeSpan(SizeUtils.sp2px(16f)),
            0, 2,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#333333")),
            0, 2,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        builder.setSpan(
            AbsoluteSizeSpan(SizeUtils.sp2px(13f)), s.indexOf("（"),
            s.indexOf("）") + 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#C1C1C1")), s.indexOf("（"),
            s.indexOf("）") + 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        findViewById<SmartTabLayout>(R.id.sub_tab)
            .getTabAt(2).findViewById<TextView>(R.id.txt_title).text = builder
    }


    override fun onTextChange(msg: String) {
    }

    /**
     * The bar moves only while the pager is between pages 1 and 2: with a 1080-pixel width and a
     * 540 offset, translationX is -540, so half the bar shows. On page 0 it is pushed a further
     * screen width to the right; when settled on page 2, the last negative offset keeps it in
     * view.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        if (positionOffsetPixels != 0 && position == 1) {
            inputView.translationX = -positionOffsetPixels.toFloat()
        }
        if (position == 0) {
            inputView.translationX = ScreenUtils.getScreenWidth().toFloat()
        }
    }

    override fun onPageSelected(position: Int) {
        setTitleTextSize(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * albumChildId takes priority: the matching section is chosen, and if it has no media path it
     * borrows mainItem.mediaPath. Otherwise the record's itemRecord picks the start. Both lookups
     * give -1 when nothing matches, which becomes index 0 and turns off the record seek. An empty
     * list shows a toast and closes the screen.
     */
    override fun queryListSuccess(list: ArrayList<SubBean>?) {
        subList = list
        if (EmptyUtils.isNotEmpty(subList)) {
            if (EmptyUtils.isNotEmpty(this.mainItem?.albumChildId)) {
                currentPosition = subList!!.indexOfFirst { it.id == this.mainItem?.albumChildId }
                if (currentPosition >= 0 && EmptyUtils.isEmpty(subList!![currentPosition].mediaPath)) {
                    subList!![currentPosition].mediaPath =
                        if (EmptyUtils.isNotEmpty(this@VideoSubActivity.mainItem?.mediaPath)) this@VideoSubActivity.mainItem?.mediaPath!! else ""
                }
            } else if (EmptyUtils.isNotEmpty(subRecord)) {//有播放记录
                currentPosition =
                    subList!!.indexOfFirst { it.id == subRecord?.itemRecord }
            }
            if (currentPosition < 0) {
                itemSubIsInSubList = false
                currentPosition = 0
            }
            initChild()
        } else {
            toastShow("没有小节")
            finish()
        }
    }

    override fun queryMyLikeSuccess(likeInfo: LikeInfo?) {
    }

    /**
     * Relies on onTextSend having built mItemTalk; the draft is cleared, the count increases by
     * one and the comment page receives the local copy.
     */
    override fun addTalkSuccess(uuid: String) {
        sendMessage = ""
        editPop!!.setContentText(sendMessage)
        mItemTalk?.uuid = uuid
        talkNumber += 1
        setTalkNum()
        (adapter?.getPage(2) as SubTalkFragment).refresh(mItemTalk)
    }

    /**
     * Sets the collect flag from the server and shows the pressed or normal icon to match.
     */
    override fun queryCollectSuccess(isCollect: Boolean) {
        this.isCollect = isCollect
        findViewById<ImageView>(R.id.video_collect).setImageResource(if (this.isCollect) R.mipmap.ic_circle_collet_press else R.mipmap.ic_circle_collet_normal)
    }

    /**
     * Collect and uncollect successes set the flag and icon directly instead of querying the
     * server again.
     */
    override fun addCollectSuccess(t: Any) {
        isCollect = true
        findViewById<ImageView>(R.id.video_collect).setImageResource(R.mipmap.ic_circle_collet_press)
    }

    override fun delCollectSuccess(t: Any) {
        isCollect = false
        findViewById<ImageView>(R.id.video_collect).setImageResource(R.mipmap.ic_circle_collet_normal)
    }

    /**
     * With an albumChildId, the record is kept only if it points to that same section; otherwise
     * it is dropped. Without one, any record is kept. The list query runs in every case.
     */
    override fun querySubRecordSuccess(record: SubRecord?) {
        if (EmptyUtils.isNotEmpty(mainItem?.albumChildId)) {
            if (mainItem?.albumChildId != record?.itemRecord) {
                subRecord = null
            } else {
                subRecord = record
            }
        } else {
            subRecord = record
        }
        mPresenter.queryList(mainItem!!.relDataId!!)
    }

    /**
     * msg must be non-null. The related user uses the same fallback as the comment page's
     * arguments, and the user id falls back to an empty string from preferences. mItemTalk is
     * built now so the comment can be shown locally once the server returns its uuid.
     */
    override fun onTextSend(msg: String?) {
        sendMessage = msg!!
        val relatedUser =
            if (EmptyUtils.isNotEmpty(this.mainItem?.createUser))
                this.mainItem?.createUser!!
            else if (EmptyUtils.isNotEmpty(this.mainItem?.userId))
                this.mainItem?.userId!!
            else
                this.mainItem?.publisherId!!
        val relateId = mainItem!!.relDataId!!
        val hashMap = mutableMapOf(
            "comment" to msg,
            "relatedUser" to relatedUser,
            "commentType" to Constans.VIDEOALBUM,
            "relatedId" to relateId
        )
        hashMap["sysUserId"] = BaseApplication.sp.getString(Constans.USERID, "")!!
        hashMap["sysUserName"] = ExtUtils.queryNickName()
        mItemTalk = ItemTalk().apply {
            userPortait = ExtUtils.queryUserHead()
            sysUserName = hashMap["sysUserName"]!!.toString()
            createTime = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss")
            comment = msg
        }
        mPresenter.addTalk(hashMap)
    }

    override fun onRefreshSts() {
    }

    override fun onReplay() {
    }

    override fun onStopPlay() {
    }

    override fun onContinuePlay() {
    }

    override fun onWait() {
    }

    override fun onPlayBtnClick(playerState: Int) {
    }

    /**
     * When the app has already started, this screen is closed; otherwise MainActivity is opened
     * and this screen stays in the back stack.
     */
    private fun toMainActivity() {
        if (Constans.APPISSTART) {
            finish()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    /**
     * Opening the comment editor, opening VIP and collecting each send a logged-out user to login
     * first.
     */
    override fun onClick(v: View) {
        super.onClick(v)

        when (v.id) {
            R.id.edit -> {
                if (!ExtUtils.isLogin()) {
                    toLogin()
                    return
                }
                editPop!!.setContentText(sendMessage)
                editPop!!.show()
            }
            R.id.btn_inform -> {
                // Uses the dialog last created by video_more; if none exists or it has been
                // collected, nothing happens.
                informDialog?.get()?.inform(
                    Constans.VIDEOALBUM
                    , mainItem!!.relDataId!!, mainItem?.shareUrl
                )
            }
            R.id.open_vip_close -> {
                openPop.dismiss()
            }
            R.id.open_vip_open -> {
                if (!ExtUtils.isLogin()) {
                    toLogin()
                    return
                }
                // Parents use the chosen child's school, and other identities use the teacher
                // school id.
                val schoolId: String? =
                    if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) Constans.CHOOSEBB?.schoolId else Constans.TEACHERSCHOOLID
                queryGoods("Camera", schoolId)
            }
            R.id.video_collect -> {
                if (!ExtUtils.isLogin()) {
                    toLogin()
                    return
                }
                if (isCollect) {
                    mPresenter.delCollect(this.mainItem!!.relDataId!!)
                } else {
                    mPresenter.addCollect(this.mainItem!!.relDataId!!, type = "VideoAlbum")
                }
            }
            R.id.video_share -> {
                // The title comes from the detail page and is written into mainItem, then the
                // popup is rebuilt so the link carries the current section id.
                val subShareTitle = (adapter?.getPage(0) as VideoSubDetailFragment).mainItem?.title
                this.mainItem?.title = subShareTitle
                this.setSharePop()
                sharePop?.get()?.showAtLocation(
                    findViewById<ConstraintLayout>(R.id.video_sub_main),
                    Gravity.BOTTOM,0,0
                )
            }
            R.id.video_more -> {
                // A new dialog is created on every tap and held only weakly.
                informDialog = WeakReference(
                    InformDialog(
                        this,
                        this
                    )
                )
                informDialog?.get()?.showNow(
                    this.supportFragmentManager,
                    "InformDialog"
                )
            }
        }
    }

    /**
     * Shows a progress indicator, and on a non-null goods list opens the VIP center with that list
     * as an extra. A null list and all errors leave the screen unchanged.
     */
    private fun queryGoods(productType: String, schoolId: String?) {
        HttpMethod.getInstance()
            .queryGoods(
                productType,
                schoolId,
                ProgressSubscriber(this, true, object : SubscriberOnNextListenter<List<Goods>> {
                    override fun next(t: List<Goods>?) {
                        t ?: return
                        val intent = Intent(this@VideoSubActivity, VIPCenterActivity::class.java)
                        intent.putExtra("goods", t as Serializable)
                        startActivity(intent)
                    }

                    override fun getErr(errCode: Int) {
                    }
                })
            )
    }

    private fun toLogin() {
        val intent = Intent(
            this@VideoSubActivity,
            WechatLoginActivity::class.java
        )
        startActivityForResult(
            intent,
            REQUEST_TO_LOGIN
        )
    }

    /**
     * The catalog page's list replaces subList before playing, so later completions follow the
     * catalog's order.
     */
    override fun itemViedeoPaly(position: Int, catalogList: ArrayList<SubBean>) {
        subList = catalogList
        initDataSource(position)
    }

    private fun showPop() {
        openPop.showAtLocation(
            findViewById<ConstraintLayout>(R.id.video_sub_main),
            Gravity.CENTER,
            0,
            0
        )
    }

    /**
     * super receives the result only for a login request that returns RESULT; every other result
     * stops here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_TO_LOGIN && resultCode == RESULT) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun requestPermissionsSuccess() {

    }
}
