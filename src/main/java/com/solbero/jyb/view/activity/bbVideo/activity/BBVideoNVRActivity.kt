/*
 * Plays a horizontally paged series of live streams and keeps a grouped scene list and a tab strip
 * in step with the stream on screen. setUpData loads the Intent extras into BBVideoVM. The
 * listItem observer rebuilds the tabs and lists and starts the first page. Each page selection
 * moves the single AliyunBBLivePlayerView2 into that page's container and then sets its live
 * source. A Handler tick in run advances adapter.nowTime by one second from the server time; this
 * drives the rest popup, the periodic online sync and the checks on whether the current stream's
 * open window has started or ended. curPlayPos, chooseItem and isOpen are the shared state these
 * paths read and write.
 */
package com.solbero.jyb.view.activity.bbVideo.activity

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.source.LiveSts
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.common.Constans
import com.solbero.jyb.databinding.ActNewVideoBinding
import com.solbero.jyb.listener.OnViewPagerListener
import com.solbero.jyb.model.bean.LiveInfo
import com.solbero.jyb.model.bean.NowTime
import com.solbero.jyb.model.bean.VideoItem
import com.solbero.jyb.mvp.ui.activity.bindBB.BBInfoWebActivity
import com.solbero.jyb.mvp.ui.other.LiveRestPop
import com.solbero.jyb.mvp.ui.view.ViewPagerLayoutManager
import com.solbero.jyb.util.BrightnessUtil
import com.solbero.jyb.view.activity.bbVideo.activity.viewModel.BBVideoVM
import com.solbero.jyb.view.activity.bbVideo.adapter.BBLiveAdapter
import com.solbero.jyb.view.activity.bbVideo.adapter.PlayerAdapter
import com.solbero.jyb.view.pop.VideoServiceHintPop
import com.solbero.jyb.wedget.MeasureDrawerLayout
import com.solbero.jyb.wedget.aliPlayer.manager.AliyunBBLivePlayerView2
import com.solbero.jyb.wedget.aliPlayer.manager.ControlView
import com.solbero.jyb.wedget.aliPlayer.manager.GestureControl
import com.solbero.jyb.wedget.aliPlayer.manager.OnTipsViewBackClickListener
import com.solbero.jyb.wedget.yinshi.manager.ErrorView
import com.solbero.jyb.wedget.yinshi.manager.TipsView
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

class BBVideoNVRActivity : BaseAct<ActNewVideoBinding>(), IPlayer.OnCompletionListener,
    AliyunBBLivePlayerView2.OnFinishListener, TipsView.OnTipClickListener,
    OnTipsViewBackClickListener, IPlayer.OnErrorListener, BBLiveAdapter.ItemWatchClickListener,
    OnViewPagerListener, ControlView.OnControlViewHideListener, Runnable, ErrorView.OnFeedbackListener,
    OnRefreshListener, GestureControl.PlayerScaleListener {


    /**
     * Read from the "clazzs" Intent extra in initView; null when the extra is absent.
     */
    private var clazzs: Array<String>? = null

    //视频
    private var videoView: AliyunBBLivePlayerView2? = null


    /**
     * Besides hiding the title, this forces manual screen brightness (restored in onDestroy) and
     * calls bindScreen.
     */
    override fun initTitle() {
        hideTitleView()
        setManualBright()
        bindScreen()
    }

    override fun setLayoutID(): ActNewVideoBinding {
        return ActNewVideoBinding.inflate(inflater)
    }

    /**
     * Activity-scoped ViewModel holding the flat stream list liveInfos, the grouped listItem,
     * refreshNum and isOpenService that every playback path reads.
     */
    private val videoVM by lazy {
        ViewModelProvider(this)[BBVideoVM::class.java]
    }
    /**
     * Grouped scene list shown in liveRecycler; it also carries the clock fields nowTime, nowDate
     * and nowWeekDay, and checkIsOpen, which decides whether a stream is inside its open window.
     */
    private val adapter by lazy {
        BBLiveAdapter()
    }
    /**
     * One pager page per entry of videoVM.liveInfos, so pager positions and curPlayPos index into
     * that flat list.
     */
    private val playerAdapter by lazy {
        PlayerAdapter()
    }
    private var manager: LinearLayoutManager? = null

    /**
     * Drawer layout that updatePlayerViewMode moves between bd.liveViewP in portrait and the
     * window content in landscape.
     */
    private var liveViewp: MeasureDrawerLayout? = null
    private var viewPagerLayoutManager: ViewPagerLayoutManager? = null
    /**
     * Set on a tab tap and cleared when liveRecycler goes idle, so the scroll listener does not
     * pull the tab indicator back while the list scrolls toward the tapped tab.
     */
    private var isClick = false
    /**
     * Only ever false in this class; copied to adapter.isYS.
     */
    private var isYS = false

    /**
     * Index into videoVM.liveInfos of the page holding the player; -1 until playCurVideo attaches
     * it, and -1 blocks btnGroup toggling and online sync.
     */
    private var curPlayPos = -1

    //休息弹框
    private val resetPop: LiveRestPop by lazy {
        LiveRestPop(this, this)
    }

    //没开通服务弹框
    private val serviceHintPop: VideoServiceHintPop by lazy {
        VideoServiceHintPop(this, this)
    }

    /**
     * Server time in ms taken from the first currentTime value; 0 means not yet set. The rest
     * popup and the sync schedule are measured from it.
     */
    private var restTime = 0L

    /**
     * Keeps the rest popup to one showing per activity instance.
     */
    private var isRestShown = false

    /**
     * Number of the next 25 s sync slot after restTime; it stays 1 until the first slot passes,
     * which also gates autoplay in onInitComplete.
     */
    private var syncOnlineNum = 1

    /**
     * Stream currently chosen for playback; the listItem observer looks up its id to find where it
     * moved after a refresh.
     */
    private var chooseItem: LiveInfo? = null

    /**
     * Online sync interval: 25 * 1000 = 25000 ms.
     */
    private val syncOnlineTime = 25 * 1000L

    /**
     * Bound to the looper of the creating thread; the !! throws if that thread has no looper.
     */
    private val handler = Handler(Looper.myLooper()!!)

    /**
     * checkIsOpen result for chooseItem at the last autoPlayVideo; run compares it with a fresh
     * check to detect the open window starting or ending.
     */
    private var isOpen = true

    override fun initView() {
        bd.videoVM = videoVM
        clazzs = intent.getSerializableExtra("clazzs") as Array<String>?
        videoView = AliyunBBLivePlayerView2(this)
        initPlayerView()

        manager = LinearLayoutManager(this)
        bd.liveRecycler.layoutManager = manager
        bd.liveRecycler.adapter = adapter
        adapter.isYS = isYS
        adapter.itemWatchClickListener = this

        viewPagerLayoutManager = ViewPagerLayoutManager(this, RecyclerView.HORIZONTAL)
        bd.playerViewRecycler.layoutManager = viewPagerLayoutManager
        bd.playerViewRecycler.adapter = playerAdapter
        // The pager reports onInitComplete and onPageSelected here, and both lead to playCurVideo.
        viewPagerLayoutManager!!.setOnViewPagerListener(this)

        bd.sRefreshLayout.setRefreshHeader(
            MaterialHeader(this).setColorSchemeColors(resources.getColor(R.color.common_blue))
        )
        bd.sRefreshLayout.setOnRefreshListener(this)

        bd.videoDrawerLayout.setScrimColor(Color.TRANSPARENT)
        // The drawer cannot be swiped open, and no scrim darkens the player behind it.
        bd.videoDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        bd.liveRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isClick = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // On a manual scroll, the tab follows the first visible list row; this works
                // because both are built one per listItem entry in the same order.
                if (!isClick) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    bd.videoTab.setScrollPosition(
                        layoutManager.findFirstVisibleItemPosition(),
                        0f, true, true
                    )
                }
            }
        })
        bd.videoTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                isClick = true
                val position = tab.position
                val firstItemPosition: Int = manager!!.findFirstVisibleItemPosition()
                // A tab outside the visible rows is reached with smoothScrollToPosition. A visible
                // one is scrolled by its child's top, e.g. first visible 2 and tab 4 give child
                // index 2.
                if (position > manager!!.findLastVisibleItemPosition()) {
                    bd.liveRecycler.smoothScrollToPosition(position)
                } else if (position < firstItemPosition) {
                    bd.liveRecycler.smoothScrollToPosition(position)
                } else {
                    val top = bd.liveRecycler.getChildAt(position - firstItemPosition).top
                    bd.liveRecycler.smoothScrollBy(0, top)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // Ends the pull-to-refresh spinner whenever a load reports completion.
        videoVM.loadFinish.observe(this) {
            bd.sRefreshLayout.finishRefresh()
        }
        videoVM.listItem.observe(this) {
            if (!EmptyUtils.isEmpty(it)) {
                bd.videoTab.removeAllTabs()
                var i = -1;
                var j = 0;
                // Finds chooseItem's index in the new flat list by id; i stays -1 if nothing is
                // chosen or it was removed. Example: a match in the third entry gives i = 2.
                for (item in videoVM.liveInfos) {
                    if (item.id == chooseItem?.id) {
                        i = j;
                        break
                    } else {
                        j++
                    }
                }

                // 统计所有场景下的视频总数
                var liveCount = 0
                videoVM.listItem.value?.forEach {
                    val tab = bd.videoTab.newTab()
                    tab.text = it.scene
                    bd.videoTab.addTab(tab, false)
                    // Caches each scene's open state from its first stream; refreshTimeUpsList
                    // compares against this cache on every tick.
                    it.isOpen = adapter.checkIsOpen(it.liveInfos.firstOrNull())
                    liveCount += it.liveInfos.size
                }

                // Scenes may exist with no streams; only a total of zero across all of them counts
                // as empty.
                if (liveCount < 1) {
                    notHasVideo()
                } else {
                    bd.notVideo.root.visibility = View.GONE
                    bd.errorBg.visibility = View.GONE
                    bd.emptyVideo.root.visibility = View.GONE
                    // refreshNum is 1 only from setUpData, so only the initial data feeds the
                    // pager and tries page 0. playCurVideo returns early if that page is not laid
                    // out yet, and onInitComplete then retries.
                    if (videoVM.refreshNum == 1) {
                        playerAdapter.setList(videoVM.liveInfos)
                        playCurVideo(0)
                    }
                    adapter.setList(videoVM.listItem.value)
                    // If the chosen stream moved, the pager jumps to its new index. If it is still
                    // at curPlayPos, only the reference is swapped for the refreshed object.
                    if (i != -1) {
                        if (i != curPlayPos) {
                            bd.playerViewRecycler.scrollToPosition(i)
                            bd.playerViewRecycler.smoothScrollBy(1, 0)
                            playerAdapter.setList(videoVM.liveInfos)
                        } else {
                            chooseItem = videoVM.liveInfos[curPlayPos]
                        }
                    }
                }
            } else {
                notHasVideo()
            }
        }
        // The server time fills the adapter clock. dateTime's first ten characters become nowDate,
        // and the substring throws if dateTime is shorter. startTime then restarts the tick.
        videoVM.currentTime.observe(this) {
            if (EmptyUtils.isNotEmpty(it)) {
                adapter.nowTime = it.timeInMillis
                adapter.nowWeekDay = it.dayOfWeek
                adapter.nowDate = it.dateTime!!.substring(0, 10)
                startTime(it.timeInMillis)
            }
        }

        bd.videoLeft.setOnClickListener(this)
        bd.videoRight.setOnClickListener(this)
        bd.emptyVideo.emptyVideoBack.setOnClickListener {
            finish()
        }
        bd.notVideo.ivBack.setOnClickListener { finish() }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Triggers onRefresh so the lists reload after a restore.
        bd.sRefreshLayout.autoRefresh()
    }

    //没有视频
    private fun notHasVideo() {
        // Zeroing refreshNum skips the first-load pager setup on later listItem updates.
        // onControlViewHide(true) hides the arrows only if something was played.
        videoVM.refreshNum = 0
        adapter.setList(null)
        bd.emptyVideo.root.visibility = View.VISIBLE
        bd.notVideo.root.visibility = View.VISIBLE
        bd.notVideo.errorLayout.visibility = View.VISIBLE
        bd.errorBg.visibility = View.VISIBLE
        onControlViewHide(true)
        bd.notVideo.msg.setText("暂无视频")
        bd.notVideo.retry.setOnClickListener {
            bd.sRefreshLayout.autoRefresh()
        }
        bd.notVideo.feedback.setOnClickListener {
            onFeedbackClick(bd.notVideo.msg.text.toString())
        }
    }


    /**
     * Null when reading the mode failed; handed to BrightnessUtil.restoreMode in onDestroy.
     */
    private var previousBrightMode: Int? = null
    /**
     * 设置手动调节亮度
     */
    private fun setManualBright() {
        // Writing Settings.System needs the WRITE_SETTINGS grant. Any exception is printed and the
        // activity continues with the mode unchanged.
        try {
            previousBrightMode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
            Settings.System.putInt(
                contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initPlayerView() {
        // Routes every player callback to this activity; the final line registers a lambda that
        // closes the activity.
        videoView?.apply {
            setKeepScreenOn(true)
            setAutoPlay(true)
            setOnCompletionListener(this@BBVideoNVRActivity)
            setOnFinishListener(this@BBVideoNVRActivity)
            setOnTipClickListener(this@BBVideoNVRActivity)
            setOnTipsViewBackClickListener(this@BBVideoNVRActivity)
            setOnErrorListener(this@BBVideoNVRActivity)
            setOnControlViewHideListener(this@BBVideoNVRActivity)
            setOnFeedbackListener(this@BBVideoNVRActivity)
            setPlayerScaleListener(this@BBVideoNVRActivity)
            enableNativeLog()
            setOnTipsViewBackClickListener { finish() }
        }
    }

    /**
     * 设置推流数据源
     */
    private fun setDataSource(gPosition: Int = 0, cPosition: Int = 0) {
        // gPres and cPres mark the playing row in the grouped list, and the name comes from the
        // same pair. Both indexes must be in range, and listItem must be non-null.
        adapter.gPres = gPosition
        adapter.cPres = cPosition
        adapter.notifyDataSetChanged()
        bd.videoName = videoVM.listItem.value!![gPosition].liveInfos[cPosition].deviceName
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun getData() {
    }

    override fun refreshData() {
    }

    override fun setUpData() {
        videoVM.refreshNum = 1
        // liveInfos and listItem are cast as non-null, so a missing extra throws; isOpenService
        // defaults to false.
        videoVM.currentTime.value = intent.getSerializableExtra("currentTime") as NowTime?
        videoVM.liveInfos = intent.getSerializableExtra("liveInfos") as MutableList<LiveInfo>
        videoVM.listItem.value = intent.getSerializableExtra("listItem") as List<VideoItem>
        videoVM.isOpenService = intent.getBooleanExtra("isOpenService", false)

    }

    override fun onResume() {
        super.onResume()
        // Resyncs server time and re-places the player container for the current orientation each
        // time the screen returns.
        videoVM.syncTime(this)
        updatePlayerViewMode()
        videoView?.onResume()
    }

    override fun onStop() {
        super.onStop()
        videoView?.onStop()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The player view may report false for a key, and the activity then returns false without
        // further handling; otherwise back closes the screen.
        if (videoView?.onKeyDown(keyCode, event) == false) {
            return false
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView?.onDestroy()
        // Stops the one-second tick so run no longer fires after destroy, then puts the brightness
        // mode back.
        handler.removeCallbacks(this)
        BrightnessUtil.restoreMode(this, previousBrightMode)
    }

    /**
     * 更新播放器显示模式
     */
    private fun updatePlayerViewMode() {
        // The container is removed from its current parent first because a view that has a parent
        // cannot be added again. Portrait puts it into bd.liveViewP with the status bar shown.
        // Landscape adds it over the content with fullscreen immersive flags.
        if (videoView != null) {
            if (liveViewp == null) {
                liveViewp = bd.videoDrawerLayout
            }
            if (liveViewp?.parent != null) {
                (liveViewp?.getParent() as ViewGroup).removeView(liveViewp)
            }
            val configuration = resources.configuration
            val ori = configuration.orientation
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                //更改浏览模式状态栏显示
                this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                //更改视频显示
                videoView!!.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                bd.liveViewP.addView(liveViewp, params)
            } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                //更改全屏模式状态栏显示
                this.window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                //更改视频显示
                videoView!!.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                addContentView(liveViewp, params)
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.buy -> {
                // Request code 100; onActivityResult refreshes when the result code is also 100.
                BBInfoWebActivity.intentActionFroResult(this, 3, 100)
            }

            R.id.rest_btn_left -> {
                resetPop.dismiss()
            }

            R.id.rest_btn_right -> {
                resetPop.dismiss()
                finish()
            }

            R.id.video_left -> {
                // The arrows step curPlayPos by one and stop at 0 and at the last page; the smooth
                // scroll reaches playCurVideo through onPageSelected.
                val i = curPlayPos - 1
                if (i < 0) {
                    return
                }
                bd.playerViewRecycler.smoothScrollToPosition(i)
            }

            R.id.video_right -> {
                val i = curPlayPos + 1
                if (i > playerAdapter.data.size - 1) {
                    playerAdapter.data.size
                    return
                }
                bd.playerViewRecycler.smoothScrollToPosition(i)
            }
        }

    }

    override fun onInitComplete() {
        // Autoplays page 0 on pager init only while syncOnlineNum is 1, i.e. before the first 25 s
        // sync slot has passed.
        if (syncOnlineNum == 1)
            playCurVideo(0)
    }

    override fun onPageSelected(position: Int, isBottom: Boolean) {
        playCurVideo(position)
    }

    override fun onPageRelease(isNext: Boolean, position: Int) {
    }

    /**
     * 播放当前视频
     *
     * @param position 位置
     */
    private fun playCurVideo(position: Int) {
        // Selecting the current page or having no streams does nothing. If the page view is not
        // laid out yet, it returns before updating curPlayPos, so a later call can retry the same
        // position.
        if (position == curPlayPos || videoVM.liveInfos.size == 0) {
            return
        }
        val itemView = viewPagerLayoutManager!!.findViewByPosition(position) ?: return
        val mPlayerContainer = itemView.findViewById<ViewGroup>(R.id.rl_container)
        curPlayPos = position
        dettachParentView(mPlayerContainer)
        autoPlayVideo(curPlayPos)
    }

    /**
     * 把播放器从原始的布局中移除并且添加到目标布局
     *
     * @param rootView 根布局
     */
    private fun dettachParentView(rootView: ViewGroup) {
        // Without the service, a hint popup is shown and the player stays where it was;
        // autoPlayVideo makes the same check and sets no source.
        if (!videoVM.isOpenService) {
            bd.notVideo.root.visibility = View.GONE
            serviceHintPop.showAtLocation(bd.root, Gravity.CENTER, 0, 0)
            return
        }
        bd.notVideo.root.visibility = View.GONE
        if (videoView!!.parent != null) {
            (videoView?.getParent() as ViewGroup).removeView(videoView)
        }
        // Inserted at child index 1 of the page container, and its zoom is reset for the new page.
        rootView.addView(videoView, 1)
        videoView?.setInitScale()
    }


    /**
     * 自动播放视频
     *
     * @param curPlayPos 当前播放视频位置
     */
    private fun autoPlayVideo(curPlayPos: Int) {
        // gIndex is the last scene whose id equals chooseItem.sceneId, or 0 if none matches.
        // cIndex is the stream's position in that scene, or -1. Example: scenes [A, B], sceneId B,
        // second in B gives 1 and 1.
        if (!videoVM.isOpenService) {
            return
        }
        chooseItem = videoVM.liveInfos[curPlayPos]
        if (chooseItem == null) {
            return
        }
        isOpen = adapter.checkIsOpen(chooseItem)
        val gIndex = videoVM.listItem.value?.let {
            var s = 0;
            var j = 0;
            for (item in it) {
                if (item.id == chooseItem!!.sceneId)
                    j = s
                s++
            }
            j
        }

        val cIndex = videoVM.listItem.value?.get(gIndex!!)
            ?.liveInfos?.let {
                var s = 0;
                var j = -1;
                for (item in it) {
                    if (item.id == chooseItem!!.id) {
                        j = s
                        break
                    }
                    s++
                }
                j
            }


        // A stream that is not in its scene means the lists are stale, so a refresh is started
        // instead of playing.
        if (cIndex == -1) {
            bd.sRefreshLayout.autoRefresh()
            return
        }


        setDataSource(gIndex!!, cIndex!!)
        val sts = LiveSts()
        var flowUrl = ""
        // Prompt text or a closed window gives a source with no URL; onError makes the same
        // promptText and isOpen checks to pick the tip text.
        if (EmptyUtils.isNotEmpty(chooseItem?.promptText)) {
            videoView?.setLiveSource(sts, "")
        } else {
            if (!isOpen) {
                videoView?.setLiveSource(sts, "")
            } else {
                flowUrl =
                    if (chooseItem?.flowProtocol?.let { EmptyUtils.isNotEmpty(it) } == true) {
                        when (chooseItem?.flowProtocol) {
                            "flv" -> {
                                chooseItem!!.flvUrl
                            }

                            "hls" -> {
                                chooseItem!!.hlsUrl
                            }

                            "rtmp" -> {
                                chooseItem!!.flowUrl
                            }

                            else -> {
                                chooseItem!!.flowUrl
                            }
                        }
                    } else {
                        ""
                    }
                sts.url = flowUrl
                videoView?.setCoverUri(chooseItem?.coverUrl)
                videoView?.setLiveSource(sts, "")
            }
        }
    }


    override fun onFinishClick() {
        finish()
    }

    override fun onRetryPlay(errorCode: Int) {
        videoView?.reTry()
    }

    override fun onCompletion() {
    }

    override fun onExit() {
        finish()
    }

    override fun onBackClick() {
        finish()
    }

    override fun onError(errorInfo: ErrorInfo?) {
        // promptText wins. Otherwise a closed stream shows its open-time text built from the
        // adapter clock. An open stream gets no tip here.
        if (EmptyUtils.isNotEmpty(chooseItem!!.promptText)) {
            videoView?.setErrorTipView(chooseItem?.promptText)
        } else {
            if (!isOpen)
                videoView?.setErrorTipView(
                    videoVM.getOpenTimeString(
                        adapter.nowTime,
                        adapter.nowDate,
                        adapter.nowWeekDay,
                        chooseItem!!
                    )
                )
        }
    }

    override fun itemClick(gPosition: Int, cPosition: Int) {
        // Maps the tapped grouped position to the flat pager index by id, then moves the pager to
        // it.
        val item = videoVM.listItem.value?.get(gPosition)?.liveInfos
        if (EmptyUtils.isNotEmpty(item)) {
            val info = videoVM.listItem.value?.get(gPosition)?.liveInfos?.get(cPosition)
            var i = -1;
            var j = 0;
            for (item in videoVM.liveInfos) {
                if (item.id == info?.id) {
                    i = j;
                    break
                } else {
                    j++
                }
            }
            bd.playerViewRecycler.scrollToPosition(i)
            bd.playerViewRecycler.smoothScrollBy(1, 0)
        }
    }

    override fun onContinuePlay() {
    }

    override fun onWait() {
    }

    override fun onStopPlay() {
    }

    override fun onReplay() {
    }

    override fun onRefreshSts() {
    }

    override fun onControlViewHide(isHide: Boolean) {
        // Arrow buttons follow the player controls, but only once a page has been attached.
        if (curPlayPos != -1)
            bd.btnGroup.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun getResources(): Resources {
        // On the main thread, density is converted through AutoSizeCompat with a flag for whether
        // the configured width exceeds the height; other threads get the resources unchanged.
        return if (Looper.getMainLooper().thread == Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensity(
                super.getResources(),
                667f,
                AutoSizeConfig.getInstance().screenWidth > AutoSizeConfig.getInstance().screenHeight
            )
            super.getResources()
        } else {
            super.getResources()
        }
    }


    private fun startTime(time: Long) {
        // Only the first call fixes restTime; later calls just resync nowTime. Removing pending
        // callbacks before posting keeps a single tick chain running.
        if (restTime == 0L) {
            restTime = time
        }
        adapter.nowTime = time
        handler.removeCallbacks(this)
        handler.postDelayed(this, 0)

    }

    override fun run() {
        adapter.nowTime += 1000
        handler.postDelayed(this, 1000)
        //视频休息弹框
        if (!isRestShown && adapter.nowTime - restTime >= 1800000L) {
            isRestShown = true
            resetPop.showAtLocation(bd.root, Gravity.CENTER, 0, 0)
        }
        //实时推流心跳
        if (syncOnlineNum * syncOnlineTime + restTime <= adapter.nowTime) {
            syncOnlineNum = ((adapter.nowTime - restTime) / syncOnlineTime).toInt() + 1
            if (curPlayPos != -1)
                videoVM.syncOnline(
                    this,
                    videoVM.liveInfos[curPlayPos].id, adapter
                )
        }

        // Replays when the window closes while open, or opens while closed. autoPlayVideo updates
        // isOpen, so each transition is acted on once.
        if (isOpen && chooseItem != null) {
            if (!adapter.checkIsOpen(chooseItem)) {
                autoPlayVideo(curPlayPos)
                adapter.notifyDataSetChanged()
            }
        } else {
            if (adapter.checkIsOpen(chooseItem)) {
                autoPlayVideo(curPlayPos)
                adapter.notifyDataSetChanged()
            }
        }
        refreshTimeUpsList()
    }

    /**
     * Redraws the list when any scene's cached open state differs from a fresh check on its first
     * stream.
     */
    private fun refreshTimeUpsList() {
        videoVM.listItem.value?.forEach {
            if (it.isOpen != adapter.checkIsOpen(it.liveInfos.firstOrNull())) {
                adapter.notifyDataSetChanged()
            }
        }
    }


    override fun onFeedbackClick(content: String) {
        videoVM.onFeedbackClick(this, content)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // With no selected CHOOSEBB, the list is cleared (the observer then shows the empty state)
        // and the spinner is stopped; otherwise it queries by that entry's schoolId.
        if (Constans.CHOOSEBB == null) {
            videoVM.listItem.value = null
            videoVM.loadFinish.value = true
            return
        }
        videoVM.queryTitle(this, false, Constans.CHOOSEBB!!.schoolId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                if (resultCode == 100)
                    bd.sRefreshLayout.autoRefresh()
            }
        }
    }

    //放大监听
    override fun pivot(x: Float, y: Float, scale: Float) {
        // A pivot outside the player's width unlocks paging. Inside it, paging stays locked while
        // zoomed past 1 so pan gestures do not turn the page.
        if (x <= 0F || x >= videoView!!.width) {
            bd.playerViewRecycler.setItemMoveLock(false)
            return
        }
        if (scale > 1)
            bd.playerViewRecycler.setItemMoveLock(true)
        else bd.playerViewRecycler.setItemMoveLock(false)
    }

    override fun scale(scale: Float) {
        // Unlocks paging once zoom returns to 1 or below.
        if (scale <= 1)
            bd.playerViewRecycler.setItemMoveLock(false)
    }

}
