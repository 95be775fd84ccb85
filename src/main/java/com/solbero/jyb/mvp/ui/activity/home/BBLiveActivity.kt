/*
 * Plays one live stream at a time above a tab pager with one BBVideoLiveFragment per scene, and
 * switches the stream on and off as its opening hours begin and end. setUpData asks the presenter
 * for scene titles, and queryTitleSuccess then builds the tabs. The public methods initDataSource,
 * startTime and setItemInfo, with the public nowDate and nowWeek that this class only reads, feed
 * the selected LiveInfo and the clock into shared state. The activity is itself a Runnable that
 * ticks every second on handler, advancing nowTime, showing a rest popup after 30 minutes and
 * reloading the source when checkIsOpen flips. Orientation changes move the same player view
 * between the portrait container and the full-screen content root.
 */
package com.solbero.jyb.mvp.ui.activity.home

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.source.LiveSts
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.LiveInfo
import com.solbero.jyb.model.bean.VideoItem
import com.solbero.jyb.model.bean.VideoTitle
import com.solbero.jyb.mvp.contract.BBVideoContract
import com.solbero.jyb.mvp.presenterImpl.BBVideoPresenterImpl
import com.solbero.jyb.mvp.ui.fragment.home.BBVideoLiveFragment
import com.solbero.jyb.mvp.ui.other.LiveRestPop
import com.solbero.jyb.util.BrightnessUtil
import com.solbero.jyb.wedget.aliPlayer.AliyunBBLivePlayerView
import com.solbero.jyb.wedget.aliPlayer.manager.ControlView
import com.solbero.jyb.wedget.aliPlayer.manager.GlobalPlayerConfig
import com.solbero.jyb.wedget.aliPlayer.manager.GlobalPlayerConfigSet
import com.solbero.jyb.wedget.aliPlayer.manager.OnTipsViewBackClickListener
import com.solbero.jyb.wedget.aliPlayer.manager.TipsView
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter

import kotlinx.android.synthetic.main.act_bb_video_live.*

class BBLiveActivity : BaseActivity(), BBVideoContract.View, ViewPager.OnPageChangeListener,
    IPlayer.OnPreparedListener, IPlayer.OnRenderingStartListener,
    AliyunBBLivePlayerView.NetConnectedListener, IPlayer.OnCompletionListener,
    AliyunBBLivePlayerView.OnFinishListener, TipsView.OnTipClickListener,
    OnTipsViewBackClickListener,
    ControlView.OnVideoPrograssListener, IPlayer.OnErrorListener, Runnable {

    // Read from savedInstanceState in getRetunData, saved from the global in onStop and written
    // back to the global in onResume.
    private var mCurrentPlayType = GlobalPlayerConfig.mCurrentPlayType
    // Created on first use; onClick dismisses it for rest_btn_left and rest_btn_right.
    private val resetPop: LiveRestPop by lazy {
        LiveRestPop(
            this,
            this
        )
    }
    // Because the init block uses it, this lazy value is in fact created while the activity is
    // being constructed.
    private val mPresenter: BBVideoPresenterImpl by lazy { BBVideoPresenterImpl(this) }
    private var inflater: LayoutInflater? = null
    // Tab labels, kept index-for-index with listItem so that tab i gets scene listItem[i].
    private var title: Array<String?>? = null
    private var adapter: FragmentStatePagerItemAdapter? = null
    private var listItem: List<VideoItem>? = null
    var pagePosition = 0
    var pageChildPosition = 0
    private var chooseItem: LiveInfo? = null
    // Last tab selected through the tab layout, starting at 0; run uses it to find the fragment to
    // autoRefresh.
    private var lastPagePosition = 0
    // Caches live_view once so that every orientation change detaches and re-adds the same
    // instance.
    private var mathLiveView: AliyunBBLivePlayerView? = null
    // Starts true, so before any LiveInfo is given, a non-empty url passed to initDataSource is
    // used as it is.
    private var isOpen = true
    // Compared with TimeUtils.string2Millis results, so it is in milliseconds on that same scale;
    // run advances it by 1000 per tick.
    var nowTime = 0L
    // Moment the rest countdown starts from; 0 means startTime has not yet been called with a
    // non-zero time.
    private var restTime = 0L
    private var restShown = false
    // Bound to the constructing thread's looper; the !! throws if that thread has no looper.
    private val handler = Handler(Looper.myLooper()!!)
    var nowDate = ""
    var nowWeek = -1
    private var clazzs: Array<String>? = null
    // Number of consecutive replays tried in onError; it is reset only when the error overlay is
    // shown.
    var reLoadNum = 0;



    override fun setLayoutID(): Int {
        return R.layout.act_bb_video_live
    }

    // Attaches the presenter during construction; onDestroy detaches it.
    init {
        mPresenter.attachView(this)
    }

    override fun initTitle() {
        hideTitleView()
    }

    // Restores the play type and switches the screen to manual brightness before returning true.
    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        mCurrentPlayType = GlobalPlayerConfigSet.restoreSaveInstance(savedInstanceState)
        setManualBright()
        return true
    }

    // Stays null if reading the setting failed; onDestroy hands it to BrightnessUtil.restoreMode.
    private var previousBrightMode: Int? = null
    private fun setManualBright() {
        //切换为手动调节亮度模式
        try {
            // The old mode is read before it is overwritten so it can be restored. Writing system
            // settings needs the WRITE_SETTINGS permission, and without it putInt throws, which
            // the catch below absorbs.
            previousBrightMode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
            Settings.System.putInt(
                contentResolver,
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
            );
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initView() {
        // May be null; it is passed through unchanged into every fragment's arguments.
        clazzs = intent.getSerializableExtra("clazzs") as Array<String>?;

        inflater = layoutInflater
        setImmerseTitle(video_root)
        initAliyunPlayerView()
        // With an empty url and no LiveInfo, this clears GlobalPlayerConfig.mUrlPath and gives the
        // player an empty source.
        initDataSource(url = "")
        empty_video_back.setOnClickListener { finish() }
    }

    private fun initAliyunPlayerView() {
        live_view.apply {
            //保持屏幕常亮
            keepScreenOn = true;
            //设置自动播放
            setAutoPlay(true);

            setOnPreparedListener(this@BBLiveActivity)
            //首帧渲染监听
            setOnFirstFrameStartListener(this@BBLiveActivity);
            //设置网络连接监听
            setNetConnectedListener(this@BBLiveActivity);
            //播放完成监听
            setOnCompletionListener(this@BBLiveActivity);
            //设置播放器返回事件监听
            setOnFinishListener(this@BBLiveActivity);
            //设置播放器tips面板点击事件监听
            setOnTipClickListener(this@BBLiveActivity);
            //设置播放器tips面板返回事件监听
            setOnTipsViewBackClickListener(this@BBLiveActivity)
            //设置播放进度更新监听
            setVideoProgressListener(this@BBLiveActivity);
            //设置错误监听
            setOnErrorListener(this@BBLiveActivity);
            //开启native日志
            enableNativeLog()
        }
    }

    override fun setUpData() {
        // A patriarch's school comes from Constans.CHOOSEBB, whose !! throws if it is null; any
        // other identity uses TEACHERSCHOOLID.
        mPresenter.queryTitle(if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) Constans.CHOOSEBB!!.schoolId else Constans.TEACHERSCHOOLID)
    }

    // Builds one page per title. Each page's arguments carry its index, the sceneId from listItem
    // at the same index, isYS = false and clazzs.
    private fun addViewPager() {
        val items =
            FragmentPagerItems(this)
        for (i in title!!.indices) {
            items.add(
                FragmentPagerItem.of(
                    title!![i],
                    BBVideoLiveFragment::class.java,
                    Bundler().putInt("index", i).putString("sceneId", listItem!![i].id)
                        .putBoolean("isYS", false)
                        .putStringArray("clazzs", clazzs).get()
                )
            )
        }
        adapter =
            FragmentStatePagerItemAdapter(getSupportFragmentManager(), items);
        live_viewpager.setAdapter(adapter)
        // The custom tab view and the page listener are installed before setViewPager, which
        // builds the tabs.
        setSmartTitle()
        live_tab.setViewPager(live_viewpager)
    }

    override fun refreshData() {
    }

    override fun getData() {
    }

    // Fills title from each item's scene. An empty list shows the empty view and builds no pager.
    override fun queryTitleSuccess(videoTitle: VideoTitle) {
        title = arrayOfNulls(videoTitle.list.size)
        listItem = videoTitle.list
        for (i in 0 until videoTitle.list.size) {
            title!![i] = videoTitle.list[i].scene
        }
        if (EmptyUtils.isEmpty(listItem)) {
            empty_video_root.visibility = View.VISIBLE
        } else {
            addViewPager()
        }


    }

    private fun setSmartTitle() {
        live_tab.setCustomTabView { container, position, adapter ->
            val view = inflater!!.inflate(R.layout.item_tab_live_title, container, false)
            val txt_title = view.findViewById<TextView>(R.id.txt_title)
            // The modulo keeps the index within title; with one tab per title it leaves the
            // position unchanged, so 3 tabs at position 2 give title[2].
            txt_title.text = title!![position % title!!.size]
            view
        }
        live_tab.setOnPageChangeListener(this)
    }

    // Re-lays out the player for the current orientation, then resumes it with autoplay unless
    // background playback is enabled.
    override fun onResume() {
        super.onResume()
        updatePlayerViewMode()
        if (!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground) {
            if (findViewById<AliyunBBLivePlayerView>(R.id.live_view) != null) {
                findViewById<AliyunBBLivePlayerView>(R.id.live_view).setAutoPlay(true)
                findViewById<AliyunBBLivePlayerView>(R.id.live_view).onResume()
            }
            GlobalPlayerConfig.mCurrentPlayType = mCurrentPlayType
        }
    }

    override fun onStop() {
        super.onStop()
        //应用退到后台时,如果未开启后台播放,则通知播放器停止并保存播放状态
        if (!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground) {
            if (findViewById<AliyunBBLivePlayerView>(R.id.live_view) != null) {
                findViewById<AliyunBBLivePlayerView>(R.id.live_view).onStop()
            }
            mCurrentPlayType = GlobalPlayerConfig.mCurrentPlayType
        }
    }


    override fun onRefreshSts() {
    }

    // Runs the same reparenting as onResume so the player follows the new orientation.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()
    }


    // The player view handles the key first; if it returns false, the activity reports the key as
    // unhandled and does not finish. The back key otherwise finishes and still passes to super.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (live_view != null) {
            if (!live_view.onKeyDown(keyCode, event)) {
                return false;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        // Removes pending ticks so that run cannot fire after the views are gone.
        handler.removeCallbacks(this);
        BrightnessUtil.restoreMode(this, previousBrightMode)
        // Cleared because initDataSource skips reloading when a url equals mUrlPath, and a later
        // screen must not match a stale value.
        GlobalPlayerConfig.mUrlPath = ""
    }

    // In portrait the player fills live_view_p and the tabs show. In landscape it is added over
    // the content root full-screen, with immersive flags that hide the status and navigation bars,
    // and the tabs are gone.
    private fun updatePlayerViewMode() {

        if (live_view != null) {

            if (mathLiveView == null) {
                mathLiveView = live_view
            }

            // A view that still has a parent cannot be added to another one, so it is removed
            // first.
            if (mathLiveView?.getParent() != null) {
                mathLiveView?.getParent().let {
                    (it as ViewGroup).removeView(mathLiveView)
                }
            }

            val orientation = this.resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.window
                    .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                mathLiveView?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE)
                val params: FrameLayout.LayoutParams =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )

                live_view_p.addView(mathLiveView, params)
                live_tab.visibility =
                    View.VISIBLE
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                mathLiveView?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)

                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                );

                addContentView(
                    mathLiveView, params
                );

                live_tab.visibility =
                    View.GONE
            }
        }
    }

    override fun requestPermissionsSuccess() {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageSelected(position: Int) {
        lastPagePosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    // Hides the error overlay whenever a source becomes ready, whatever text it was showing.
    override fun onPrepared() {
        error_group.visibility = View.GONE
    }

    override fun onRenderingStart() {
    }

    override fun onReNetConnected(isReconnect: Boolean) {
    }

    override fun onNetUnConnected() {
    }

    // Stops autoplay after the stream ends; onResume turns it back on.
    override fun onCompletion() {
        live_view?.setAutoPlay(false)
    }

    override fun onFinishClick() {
        finish()
    }

    override fun onRetryPlay(errorCode: Int) {
        live_view?.reTry()
    }

    override fun onReplay() {
    }

    override fun onContinuePlay() {
    }

    override fun onProgress(currentPosition: Int) {
    }

    override fun onStopPlay() {
    }

    override fun onWait() {
    }

    override fun onBackClick() {
        finish()
    }

    // Replays up to four times. With reLoadNum at 0, 1, 2 and 3 each error replays, and the fifth
    // error, at 4, shows the overlay and resets the count. Successful plays do not reset it, so
    // errors spread over time still add up.
    override fun onError(errorInfo: ErrorInfo?) {
        //连续重试超过次数后显示错误提示
        if (reLoadNum >= 4) {
            reLoadNum = 0;
            error_group.visibility = View.VISIBLE
        } else {
            reLoadNum++
            live_view?.rePlay()
        }
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.rest_btn_left -> {
                resetPop.dismiss()
            }
            R.id.rest_btn_right -> {
                resetPop.dismiss()
                finish()
            }
        }
    }


    // With a LiveInfo, recomputes isOpen and sets the overlay, where promptText takes priority
    // over the closed-time message. Without one, the previous isOpen stands. A non-empty url that
    // differs from mUrlPath is loaded only when open, and an empty source is loaded otherwise.
    // Example: a closed item with url u stores "", so calling again with u later differs and
    // reloads.
    fun initDataSource(
        gPosition: Int = 0,
        cPosition: Int = 0,
        url: String?,
        chooseItem: LiveInfo? = null
    ) {
        pagePosition = gPosition
        pageChildPosition = cPosition
        if (chooseItem != null) {
            this.chooseItem = chooseItem
            isOpen = checkIsOpen(nowTime, chooseItem)
            if (EmptyUtils.isNotEmpty(chooseItem.promptText)) {
                error_group.visibility = View.VISIBLE
                bb_live_error_text.text = chooseItem.promptText
            } else {
                if (isOpen) {
                    error_group.visibility = View.GONE
                } else {
                    error_group.visibility = View.VISIBLE
                    bb_live_error_text.text = "视频未到开放时间"
                }
            }

        }

        // Left without a url when the stream is closed or no url was given, so the player is
        // handed an empty source.
        val liveSts = LiveSts()

        if (EmptyUtils.isNotEmpty(url)) {
            if (GlobalPlayerConfig.mUrlPath != url) {
                GlobalPlayerConfig.mUrlPath = if (!isOpen) "" else url
                liveSts.url = GlobalPlayerConfig.mUrlPath
                live_view.setLiveSource(liveSts, "")
            }
        } else {
            GlobalPlayerConfig.mUrlPath = ""
            live_view.setLiveSource(liveSts, "");

        }
    }


    // Only the first non-zero time sets restTime, while every call resyncs nowTime. Removing
    // callbacks before posting keeps a single chain of ticks however often this is called.
    fun startTime(time: Long) {
        if (restTime == 0L) {
            restTime = time
        }
        nowTime = time
        handler.removeCallbacks(this);
        handler.postDelayed(this, 0);
    }


    // Updates the item and its open state without touching the source; the next tick reacts if
    // that state differs.
    fun setItemInfo(liveInfo: LiveInfo) {
        chooseItem = liveInfo
        isOpen = checkIsOpen(nowTime, liveInfo)
    }


    //每秒计时：满30分钟弹出休息提醒，并按开放时间切换直播源
    override fun run() {
        // nowTime moves by exactly 1000 per tick whatever the real delay was, until startTime
        // resyncs it.
        nowTime += 1000
        handler.postDelayed(this, 1000)
        // The rest reminder shows once, on the first tick at which elapsed time since restTime
        // reaches 30 * 60 * 1000 = 1,800,000 ms. Because startTime may set nowTime to a value
        // that is not a whole number of steps from restTime, the check does not rely on equality.
        if (!restShown && nowTime - restTime >= 30 * 60 * 1000L) {
            restShown = true
            resetPop.showAtLocation(live_root, Gravity.CENTER, 0, 0)
        }

        // Going from open to closed reloads with an empty url, which clears the source and shows
        // the closed message. Going from closed to open picks flvUrl for flv, hlsUrl for hls and
        // flowUrl otherwise. Both paths then autoRefresh the selected tab's fragment. With no
        // chooseItem, checkIsOpen returns false and nothing changes.
        if (isOpen && chooseItem != null) {
            if (!checkIsOpen(nowTime, chooseItem)) {
                initDataSource(0, 0, "", chooseItem)
                (adapter?.getPage(lastPagePosition) as BBVideoLiveFragment).autoRefresh()
            }
        } else {
            if (checkIsOpen(nowTime, chooseItem)) {
                initDataSource(
                    0, 0, when (chooseItem?.flowProtocol) {
                        "flv" -> {
                            chooseItem?.flvUrl
                        }
                        "hls" -> {
                            chooseItem?.hlsUrl
                        }
                        "rtmp" -> {
                            chooseItem?.flowUrl
                        }
                        else -> {
                            chooseItem?.flowUrl
                        }
                    }, chooseItem
                )
                (adapter?.getPage(lastPagePosition) as BBVideoLiveFragment).autoRefresh()
            }

        }
    }

    // Calls refreshAdapter(-1) on every page except currentPage, skipping pages for which the
    // adapter returns no fragment.
    fun refreshOtherFragment(currentPage: Int) {
        for (i in title!!.indices) {
            if (i != currentPage) {
                val fragment =
                    adapter?.getPage(i) as BBVideoLiveFragment?
                if (fragment != null)
                    fragment.refreshAdapter(-1)
            }
        }
    }


    //判断当前时间是否处于开放日的上午或下午开放时段内
    fun checkIsOpen(nowTime: Long, item: LiveInfo?): Boolean {
        if (item == null) {
            return false
        }
        val amStartTime = "${nowDate} ${item.amOpenStartTime}"
        val amEndTime = "${nowDate} ${item.amOpenEndTime}"
        var isOpenNow = false

        if (EmptyUtils.isNotEmpty(item.openDays) && item.openDays.contains(nowWeek.toString())) {
            if (EmptyUtils.isNotEmpty(item.pmOpenStartTime)) {
                val pmStartTime = "${nowDate} ${item.pmOpenStartTime}"
                val pmEndTime = "${nowDate} ${item.pmOpenEndTime}"
                isOpenNow = (nowTime > TimeUtils.string2Millis(amStartTime, "yyyy-MM-dd HH:mm") && nowTime < TimeUtils.string2Millis(amEndTime, "yyyy-MM-dd HH:mm")) || (nowTime > TimeUtils.string2Millis(
                    pmStartTime,
                    "yyyy-MM-dd HH:mm"
                ) && nowTime < TimeUtils.string2Millis(pmEndTime, "yyyy-MM-dd HH:mm"))
            } else {
                isOpenNow = nowTime > TimeUtils.string2Millis(amStartTime, "yyyy-MM-dd HH:mm") && nowTime < TimeUtils.string2Millis(amEndTime, "yyyy-MM-dd HH:mm")
            }
        }

        return isOpenNow
    }

}
