/*
 * Plays live camera feeds in a horizontally paged player, with a side list of cameras grouped
 * under scene tabs, a drawer for picking stream definition, and a one-second clock. setUpData
 * seeds the view model from intent extras, and the listItem observer builds the tabs and lists
 * from it. Paging or tapping a list row ends in playCurVideo, which moves the single shared player
 * view into the selected page and starts it through autoPlayVideo. The run loop advances the
 * adapter's clock each second. On each tick it shows a rest prompt after thirty minutes, syncs
 * online status on a schedule, and replays the current camera when its open state flips.
 * curPlayPos, chooseItem, isOpen and adapter.nowTime are the state shared across these paths.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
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
import com.solbero.jyb.wedget.aliPlayer.manager.GestureControl
import com.solbero.jyb.wedget.yinshi.DefinitionAdapter
import com.solbero.jyb.wedget.yinshi.ScreenMode
import com.solbero.jyb.wedget.yinshi.YSControlView
import com.solbero.jyb.wedget.yinshi.YinshiPlayerView
import com.solbero.jyb.wedget.yinshi.manager.ErrorView
import com.solbero.jyb.wedget.yinshi.manager.TipsView
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.videogo.openapi.EZConstants.EZVideoLevel
import com.videogo.openapi.bean.EZCameraInfo

import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

/**
 * 萤石云播放视频
 * **/
class BBVideoYSActivity : BaseAct<ActNewVideoBinding>(),
    OnViewPagerListener,
    YinshiPlayerView.OnDefinitionClickListener,
    YSControlView.OnControlViewHideListener,
    ErrorView.OnFeedbackListener,
    BBLiveAdapter.ItemWatchClickListener,
    TipsView.OnTipClickListener, OnItemClickListener, Runnable, OnRefreshListener,
    GestureControl.PlayerScaleListener {

    /**
     * Layout manager of the side list, kept so the tab listener can read first and last visible
     * positions.
     */
    private var manager: LinearLayoutManager? = null
    /**
     * Holds listItem (groups), liveInfos (flat camera list matching pager pages), refreshNum and
     * isOpenService; obtained through ViewModelProvider, so it outlives configuration changes.
     */
    private val videoVM: BBVideoVM by lazy { ViewModelProvider(this)[BBVideoVM::class.java] }
    private val adapter: BBLiveAdapter by lazy { BBLiveAdapter() }
    private var viewPagerLayoutManager: ViewPagerLayoutManager? = null
    private val playerAdapter: PlayerAdapter by lazy { PlayerAdapter() }
    /**
     * Index into liveInfos of the page now playing; -1 until the first successful playCurVideo,
     * which keeps online sync and the control buttons idle.
     */
    private var curPlayPos = -1
    private var isYS = true
    /**
     * The one player instance; dettachParentView reparents it into whichever page is selected.
     */
    private var videoView: YinshiPlayerView? = null
    private val definitionAdapter: DefinitionAdapter by lazy { DefinitionAdapter() }
    private val resetPop: LiveRestPop by lazy { LiveRestPop(this, this) }
    private val serviceHintPop: VideoServiceHintPop by lazy { VideoServiceHintPop(this, this) }
    private var clazzs: Array<String>? = null
    /**
     * True while a tab tap drives the list scroll, so onScrolled does not push the tab back; reset
     * when scrolling goes idle.
     */
    private var isClick = false
    /**
     * Whether chooseItem was inside its open hours at the last autoPlayVideo; run compares it with
     * the live check to catch opening and closing.
     */
    private var isOpen = true
    /**
     * The drawer layout, moved between the portrait container and the content root by
     * updatePlayerViewMode.
     */
    private var liveViewp: MeasureDrawerLayout? = null
    /**
     * Clock time of the first startTime call; base for the rest prompt and the online-sync
     * schedule.
     */
    private var restTime: Long = 0
    /**
     * Sync slot counter: while it is 1, run syncs on the next tick that has a playing page, then
     * it only grows.
     */
    private var syncOnlineNum = 1
    /**
     * Sync interval in ms. With restTime as 0, the first sync comes at 1000 and sets the counter
     * to max(2, 0+1)=2; the next comes at 50000 and sets it to max(3, 2+1)=3, the next at 75000.
     */
    private var syncOnlineTime: Long = 25000
    /**
     * Bound to the looper of the thread that builds the activity; drives the one-second run loop.
     */
    private var handler = Handler(Looper.myLooper()!!)

    /**
     * The camera last passed to autoPlayVideo; after a refresh, the listItem observer uses its id
     * to find the same camera again.
     */
    private var chooseItem: LiveInfo? = null
    /**
     * Besides hiding the title, switches the system brightness to manual so brightness changes
     * hold; onDestroy restores the previous mode.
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
     * Wires the player, both lists, the pager, the refresh header, the definition drawer, the
     * tab/list sync and the view-model observers.
     */
    override fun initView() {
        bd.videoVM = videoVM
        clazzs = intent.getSerializableExtra("clazzs") as Array<String>?
        videoView = YinshiPlayerView(this).apply {
            setOnDefinitionClickListener(this@BBVideoYSActivity)
        }
        videoView?.setOnControlViewHideListener(this)
        videoView?.setOnFeedbackListener(this)
        // Any error outside the handled kinds shows a toast and closes the screen.
        videoView?.setOtherErrorListener {
            toastShow("未知错误，请重新点击")
            finish()
        }

        manager = LinearLayoutManager(this)
        bd.liveRecycler.layoutManager = manager
        bd.liveRecycler.adapter = adapter
        adapter.isYS = isYS
        adapter.itemWatchClickListener = this
        // Horizontal pager: each page is one entry of liveInfos, and its callbacks
        // (onInitComplete, onPageSelected) start playback.
        viewPagerLayoutManager = ViewPagerLayoutManager(this, OrientationHelper.HORIZONTAL)
        bd.playerViewRecycler.layoutManager = viewPagerLayoutManager
        bd.playerViewRecycler.adapter = playerAdapter
        viewPagerLayoutManager!!.setOnViewPagerListener(this)

        bd.sRefreshLayout.setRefreshHeader(
            MaterialHeader(this).setColorSchemeColors(
                resources.getColor(
                    R.color.common_blue
                )
            )
        )
        bd.sRefreshLayout.setOnRefreshListener(this)
        bd.definitionRecycler.layoutManager = LinearLayoutManager(this)
        bd.definitionRecycler.adapter = definitionAdapter
        definitionAdapter.setOnItemClickListener(this)
        // A transparent scrim and the closed lock mean users cannot swipe the drawer open;
        // definitionOnClick opens and closes it in code.
        bd.videoDrawerLayout.setScrimColor(Color.TRANSPARENT)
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
                if (isClick) return
                var layoutManager: LinearLayoutManager =
                    recyclerView.layoutManager as LinearLayoutManager
                // Keeps the tab strip on the group at the top of the list; this assumes one list
                // row per group, matching one tab per group.
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                bd.videoTab.setScrollPosition(firstVisibleItemPosition, 0f, true, true)
            }
        })
        // Scrolls the list so the tapped group sits at the top, setting isClick first so
        // onScrolled ignores this scroll.
        bd.videoTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                isClick = true
                val index = tab.position
                var layoutManager: LinearLayoutManager = manager!!
                val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
                // Groups outside the visible range use smoothScrollToPosition. A visible group is
                // scrolled by its child's top: with first visible 2 and index 4, child 2's top
                // offset is scrolled away.
                if (index > manager!!.findLastVisibleItemPosition()) {
                    bd.liveRecycler.smoothScrollToPosition(index)
                } else if (index < firstVisibleItemPosition) {
                    bd.liveRecycler.smoothScrollToPosition(index)
                } else {
                    var position = index - firstVisibleItemPosition
                    val top = bd.liveRecycler.getChildAt(position).top
                    bd.liveRecycler.smoothScrollBy(0, top)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {


            }

        })

        // Ends the pull-to-refresh animation once the view model reports a load finished, whether
        // or not data came back.
        videoVM.loadFinish.observe(this) {
            bd.sRefreshLayout.finishRefresh()
        }
        // Rebuilds tabs and lists for each new group list; an empty or null list shows the
        // no-video state.
        videoVM.listItem.observe(this) {
            if (EmptyUtils.isEmpty(it)) {
                notHasVideo()
                return@observe
            }
            bd.videoTab.removeAllTabs()
            var liveInfos = videoVM.liveInfos

            // Looks up the flat index of the previously chosen camera, so selection survives a
            // refresh even if its position moved.
            var index = -1
            for ((i, liveInfo) in liveInfos.withIndex()) {
                if (liveInfo.id == chooseItem?.id) {
                    index = i
                    break
                }
            }
            var videoSize = 0
            // One tab per group; each group caches its open state from its first camera, which
            // refreshTimeUpsList later compares against.
            videoVM.listItem.value?.forEachIndexed { _, videoItem ->
                bd.videoTab.newTab().apply {
                    text = videoItem.scene
                    bd.videoTab.addTab(this, false)

                }
                videoItem.isOpen = adapter.checkIsOpen(videoItem.liveInfos.firstOrNull())
                videoSize += videoItem.liveInfos.size
            }
            // Groups exist but hold no cameras, so this is treated as no video.
            if (videoSize < 1) {
                notHasVideo()
                return@observe
            }
            bd.notVideo.root.visibility = View.GONE
            bd.errorBg.visibility = View.GONE
            bd.emptyVideo.root.visibility = View.GONE
            // refreshNum is 1 only on the load seeded by setUpData. If page 0 has no view yet,
            // playCurVideo returns early and onInitComplete plays it later.
            if (videoVM.refreshNum == 1) {
                playCurVideo(0);
                playerAdapter.setList(videoVM.liveInfos)
            }
            adapter.setList(videoVM.listItem.value)
            // If the chosen camera moved to a new flat index, the pager jumps there. If it stayed,
            // chooseItem is replaced with the fresh object at that index.
            if (index != -1) {
                if (index != this.curPlayPos) {
                    bd.playerViewRecycler.scrollToPosition(index)
                    bd.playerViewRecycler.smoothScrollBy(1, 0)
                    playerAdapter.setList(videoVM.liveInfos)
                } else {
                    chooseItem = videoVM.liveInfos.get(curPlayPos)
                }
            }

        }
        // Feeds the server time into the adapter: millis, weekday and the first ten characters of
        // the date string, then restarts the clock from it.
        videoVM.currentTime.observe(this, Observer {
            if (EmptyUtils.isNotEmpty(it)) {
                adapter.nowTime = it.timeInMillis
                adapter.nowWeekDay = it.dayOfWeek
                adapter.nowDate = it.dateTime.substring(0, 10)
                startTime(it.timeInMillis)
            }
        })
        initPlayerView()
        bd.videoLeft.setOnClickListener(this)
        bd.videoRight.setOnClickListener(this)

        bd.emptyVideo.emptyVideoBack.setOnClickListener { finish() }
        bd.notVideo.ivBack.setOnClickListener { finish() }
    }

    /**
     * After state restore, reloads data through the refresh layout instead of relying on saved
     * lists.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        bd.sRefreshLayout.autoRefresh()
    }

    /**
     * Empty state: resetting refreshNum to 0 means a later non-empty load skips the first-load
     * block that plays page 0 and fills the pager.
     */
    private fun notHasVideo() {
        videoVM.refreshNum = 0
        adapter.setList(null)
        bd.emptyVideo.root.visibility = View.VISIBLE
        bd.notVideo.root.visibility = View.VISIBLE
        bd.notVideo.errorLayout.visibility = View.VISIBLE
        bd.errorBg.visibility = View.VISIBLE
        onControlViewHide(true)
        bd.notVideo.msg.text = "暂无视频"
        bd.notVideo.retry.setOnClickListener {
            bd.sRefreshLayout.autoRefresh()
        }
        bd.notVideo.feedback.setOnClickListener {
            onFeedbackClick(bd.notVideo.msg.text.toString())
        }
    }

    /**
     * Brightness mode read before forcing manual; stays null if reading fails, and is handed to
     * BrightnessUtil.restoreMode on destroy.
     */
    private var previousBrightMode: Int? = null
    /**
     * Writing a system setting needs the write-settings permission; any exception is caught and
     * printed, so the screen still opens.
     */
    private fun setManualBright() {
        try {
            previousBrightMode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
            Settings.System.putInt(
                contentResolver,
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initPlayerView() {
        videoView?.keepScreenOn = true
        videoView?.setOnTipClickListener(this)
        videoView?.setPlayerScaleListener(this)
        videoView?.setOnTipsViewBackClickListener { finish() }
    }

    /**
     * Marks the group and child as selected in the side list and shows the camera name. listItem
     * must be non-null, and both indices must be valid.
     */
    private fun setDataSource(gPosition: Int = 0, cPosition: Int = 0) {
        adapter.gPres = gPosition
        adapter.cPres = cPosition
        adapter.notifyDataSetChanged()
        bd.videoName = videoVM.listItem.value!![gPosition].liveInfos[cPosition].deviceName
    }

    /**
     * Seeds the view model from intent extras. The liveInfos and listItem extras are required,
     * because a null fails their non-null casts.
     */
    override fun setUpData() {
        videoVM.refreshNum = 1
        videoVM.currentTime.value = intent.getSerializableExtra("currentTime") as NowTime?
        videoVM.liveInfos = intent.getSerializableExtra("liveInfos") as MutableList<LiveInfo>
        videoVM.listItem.value = intent.getSerializableExtra("listItem") as List<VideoItem>
        videoVM.isOpenService = intent.getBooleanExtra("isOpenService", false)

    }

    /**
     * Resyncs server time on each resume and re-places the drawer for the current orientation
     * before resuming the player.
     */
    override fun onResume() {
        super.onResume()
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

    /**
     * The player sees keys first; if it returns false, the event stops here. Otherwise back closes
     * the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (videoView != null && !videoView!!.onKeyDown(keyCode, event)) return false
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish()
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Stops the clock loop so run no longer fires after destroy, then restores the saved
     * brightness mode.
     */
    override fun onDestroy() {
        videoView?.onDestroy()
        super.onDestroy()
        handler.removeCallbacks(this)
        BrightnessUtil.restoreMode(this, previousBrightMode)
    }


    /**
     * A view can have only one parent, so the drawer is detached first. Portrait puts it in the
     * portrait container. Landscape sets full-screen and immersive flags and lays it over the
     * whole content.
     */
    private fun updatePlayerViewMode() {
        if (videoView != null) {
            val config = resources.configuration
            if (liveViewp == null) liveViewp = bd.videoDrawerLayout
            if (liveViewp?.parent != null) (liveViewp?.parent as ViewGroup).removeView(liveViewp)
            when (config.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    videoView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                    // -1 is MATCH_PARENT for both width and height.
                    bd.liveViewP.addView(liveViewp, FrameLayout.LayoutParams(-1, -1))

                }

                Configuration.ORIENTATION_LANDSCAPE -> {
                    //设置全屏
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    //设置隐藏底部虚拟按键
                    videoView?.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    addContentView(liveViewp, FrameLayout.LayoutParams(-1, -1))
                }
            }
        }
    }

    /**
     * Left and right buttons step the pager by one page, doing nothing past either end; the
     * rest-prompt buttons dismiss it or close the screen.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.video_left -> {
                var prevNum = curPlayPos - 1
                if (prevNum < 0) return
                bd.playerViewRecycler.smoothScrollToPosition(prevNum)
            }
            R.id.video_right -> {
                var nextNum = curPlayPos + 1
                if (nextNum > ((playerAdapter.data.size) - 1)) {
                    return
                }
                bd.playerViewRecycler.smoothScrollToPosition(nextNum)
            }
            R.id.rest_btn_left -> resetPop.dismiss()

            R.id.rest_btn_right -> {
                resetPop.dismiss()
                finish()
            }

            R.id.buy -> {
                // Request code 100 pairs with onActivityResult, which refreshes when the result
                // code is also 100.
                BBInfoWebActivity.intentActionFroResult(this, 3, 100)
            }

        }
    }

    override fun refreshData() {

    }

    override fun getData() {

    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    /**
     * Pager layout is ready: plays page 0, but only while no online sync has happened yet.
     */
    override fun onInitComplete() {
        if (syncOnlineNum == 1)
            playCurVideo(0)
    }

    override fun onPageRelease(isNext: Boolean, position: Int) {
    }

    override fun onPageSelected(position: Int, isBottom: Boolean) {
        playCurVideo(position)
    }

    /**
     * Skips a repeat of the current page and an empty list. If the page's view is not laid out, it
     * returns before setting curPlayPos, so a later callback can retry.
     */
    private fun playCurVideo(position: Int) {
        if (position == curPlayPos) return
        if (videoVM.liveInfos.size == 0) return
        var itemView = viewPagerLayoutManager?.findViewByPosition(position) ?: return
        var rootContainer = itemView.findViewById<ViewGroup>(R.id.rl_container)
        curPlayPos = position
        dettachParentView(rootContainer)
        autoPlayVideo(curPlayPos)
    }

    /**
     * Without an open service, shows the hint popup and leaves the player unattached. Otherwise
     * moves the player into the page container as child 1, above child 0, and resets its zoom.
     */
    private fun dettachParentView(rootView: ViewGroup) {
        if (!videoVM.isOpenService) {
            bd.notVideo.root.visibility = View.VISIBLE
            serviceHintPop.showAtLocation(bd.root, Gravity.CENTER, 0, 0)
            return
        }
        bd.notVideo.root.visibility = View.GONE
        if (videoView?.parent as ViewGroup? != null) (videoView?.parent as ViewGroup).removeView(
            videoView
        )
        rootView.addView(videoView, 1)
        videoView?.setInitScale()
    }

    /**
     * Picks the camera, fills the definition list and applies its first level without restarting.
     * It then finds the group by sceneId (last match wins, default 0) and the child by id. An
     * unknown child triggers a refresh rather than playback.
     */
    private fun autoPlayVideo(curPlayPos: Int) {
        if (!videoVM.isOpenService) return
        chooseItem = videoVM.liveInfos.get(curPlayPos)
        if (chooseItem == null) return
        isOpen = adapter.checkIsOpen(chooseItem!!)
        setChooseItemDefinitionAdapter()
        if (!definitionAdapter.data.isEmpty()) setChooseItemDefinition(definitionAdapter.data.first(), false)

        var gPosition = 0
        videoVM.listItem.value?.forEachIndexed { index, videoItem ->
            if (videoItem.id == chooseItem!!.sceneId) {
                gPosition = index
            }
        }
        var cPosition = videoVM.listItem.value?.get(gPosition)?.liveInfos?.indexOfFirst {
            it.id == chooseItem!!.id
        }!!
        if (cPosition == -1) {
            bd.sRefreshLayout.autoRefresh()
            return
        }
        setDataSource(gPosition, cPosition)
        // A prompt text wins over everything: the player starts with no camera and shows that text
        // as an error tip.
        if (!EmptyUtils.isEmpty(chooseItem!!.promptText)) {
            videoView?.start(null, chooseItem!!.validateCode)
            videoView?.setErrorTipView(chooseItem!!.promptText)
            return
        }
        // Outside open hours, the player also starts with no camera and shows the next opening
        // time built from the adapter's clock.
        if (!isOpen) { //显示直播时间
            videoView?.start(null, chooseItem!!.validateCode)
            videoView?.setErrorTipView(
                videoVM.getOpenTimeString(
                    adapter.nowTime,
                    adapter.nowDate,
                    adapter.nowWeekDay, chooseItem!!
                )
            )
            return
        }
        var info = EZCameraInfo()

        // Only a camera with a channel number is actually streamed, using its serial, channel and
        // validate code.
        if (EmptyUtils.isEmpty(chooseItem!!.channelNo)) return
        info.deviceSerial = chooseItem!!.deviceSerial
        info.cameraNo = chooseItem!!.channelNo
        videoView?.start(info, chooseItem!!.validateCode)
    }


    /**
     * Toggles the definition drawer, hiding player controls while it is open and telling the
     * adapter which screen mode to lay out for.
     */
    override fun definitionOnClick() {
        if (bd.videoDrawerLayout.isDrawerOpen(Gravity.END)) {
            bd.videoDrawerLayout.closeDrawer(Gravity.END)
            videoView?.showControView(true)
        } else {
            bd.videoDrawerLayout.openDrawer(Gravity.END)
            videoView?.showControView(false)
            if (videoView?.getmCurrentScreenMode() == ScreenMode.Small) {
                definitionAdapter.mScreenMode = ScreenMode.Small
            } else {
                definitionAdapter.mScreenMode = ScreenMode.Full
            }
            setChooseItemDefinitionAdapter()
        }

    }

    /**
     * Maps values 0 to 3 to increasing stream levels; any other value changes no stream.
     * chooseIndex receives the value itself, not a list index.
     */
    private fun setChooseItemDefinition(position: Int, restart: Boolean = true) {
        when (position) {
            0 -> {
                videoView?.setDefinition(
                    EZVideoLevel.VIDEO_LEVEL_FLUNET,
                    definitionAdapter.getDefinitionString(position),
                    restart
                )
            }

            1 -> {
                videoView?.setDefinition(
                    EZVideoLevel.VIDEO_LEVEL_BALANCED,
                    definitionAdapter.getDefinitionString(position),
                    restart
                )
            }

            2 -> {
                videoView?.setDefinition(
                    EZVideoLevel.VIDEO_LEVEL_HD,
                    definitionAdapter.getDefinitionString(position),
                    restart
                )
            }

            3 -> {
                videoView?.setDefinition(
                    EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR,
                    definitionAdapter.getDefinitionString(position),
                    restart
                )
            }

        }
        definitionAdapter.chooseIndex = position
        definitionAdapter.notifyDataSetChanged()
    }

    /**
     * Lists the chosen camera's levels in reverse order, so definitionAdapter.data.first() is the
     * last entry of levelArray.
     */
    private fun setChooseItemDefinitionAdapter() {
        definitionAdapter.setList(
            chooseItem?.levelArray?.reversed()
        )
        definitionAdapter.notifyDataSetChanged()
    }

    /**
     * Shows or hides the prev/next buttons alongside the player controls, but only once a page has
     * played.
     */
    override fun onControlViewHide(isHide: Boolean) {
        if (curPlayPos == -1) return
        bd.btnGroup.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    override fun onFeedbackClick(content: String) {
        videoVM.onFeedbackClick(this, content)
    }

    /**
     * Retries by rerunning the full play path for the current page, so prompt and opening-hours
     * checks apply again.
     */
    override fun onRetryPlay(errorCode: Int) {
        autoPlayVideo(curPlayPos)
    }

    override fun onExit() {
        finish()
    }

    /**
     * On the main thread only, adapts density against a 667 dp design size, based on width when
     * the screen's recorded width exceeds its height.
     */
    override fun getResources(): Resources {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensity(
                super.getResources(), 667f,
                AutoSizeConfig.getInstance().screenWidth > AutoSizeConfig.getInstance().screenHeight
            )
        }
        return super.getResources()
    }

    override fun onContinuePlay() {
    }

    override fun onStopPlay() {
    }

    override fun onRefreshSts() {
    }

    override fun onReplay() {
    }

    override fun onWait() {
    }

    /**
     * Only the definition list is handled: its data items are level values, applied without
     * restart, and then the drawer closes.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.recyclerView.id == R.id.definition_recycler) {
            setChooseItemDefinition(definitionAdapter.data[position], false)
            definitionOnClick()
        }

    }

    /**
     * Maps a group and child from the side list to the matching flat index in liveInfos, pages the
     * player there and moves the tab to the group.
     */
    override fun itemClick(gPosition: Int, cPosition: Int) {
        if (EmptyUtils.isEmpty(videoVM.listItem.value?.get(gPosition)?.liveInfos)) return
        var liveInfo = videoVM.listItem.value?.get(gPosition)?.liveInfos?.get(cPosition)
        var index = -1
        for ((i, item) in videoVM.liveInfos.withIndex()) {
            if (item.id == liveInfo?.id) {
                index = i
                break
            }
        }
        bd.playerViewRecycler.scrollToPosition(index)
        bd.playerViewRecycler.smoothScrollBy(1, 0)
        bd.videoTab.setScrollPosition(gPosition, 0f, true, true)

    }

    /**
     * The first call fixes restTime. Removing pending callbacks before posting keeps a single run
     * loop even when time is resynced.
     */
    private fun startTime(time: Long) {
        if (restTime == 0L) {
            restTime = time
        }
        adapter.nowTime = time
        handler.removeCallbacks(this)
        handler.postDelayed(this, 0)
    }

    /**
     * Each tick adds 1000 ms and reschedules itself. The rest window 1800000 to 1800999 is one
     * second wide, so the prompt appears on exactly one tick.
     */
    override fun run() {
        adapter.nowTime = adapter.nowTime + 1000
        handler.postDelayed(this, 1000)
        // 观看满30分钟弹出休息提示
        if ((adapter.nowTime - restTime) in 1800000L until 1801000L) {
            resetPop.showAtLocation(bd.root, Gravity.CENTER, 0, 0)
        }
        // Syncs only with a page playing. The counter jumps to the slot after the elapsed time, so
        // a late tick does not trigger a run of catch-up syncs.
        if (syncOnlineNum == 1 || adapter.nowTime >= syncOnlineNum * syncOnlineTime + restTime) {
            if (curPlayPos != -1) {
                syncOnlineNum = maxOf(syncOnlineNum + 1, ((adapter.nowTime - restTime) / syncOnlineTime).toInt() + 1)
                videoVM.syncOnline(this, videoVM.liveInfos[curPlayPos].id, adapter)
            }
        }
        // If the playing camera has just closed, or a closed or missing choice has just opened, it
        // replays so the tip or stream matches.
        if (chooseItem != null && isOpen) {
            if (!adapter.checkIsOpen(chooseItem!!)) {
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
     * Notifies the list when any group's open state differs from its cached flag. Those flags are
     * rewritten only by the listItem observer, so a change keeps notifying each tick until the
     * next load.
     */
    private fun refreshTimeUpsList() {
        videoVM.listItem.value?.forEach {
            if (it.isOpen != adapter.checkIsOpen(it.liveInfos.firstOrNull())) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * With no chosen BB, clears the list, which the observer turns into the no-video state, and
     * ends the refresh. Otherwise queries by that BB's schoolId.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (Constans.CHOOSEBB == null) {
            videoVM.listItem.value = null
            videoVM.loadFinish.value = true
            return
        }
        videoVM.queryTitle(this, true, Constans.CHOOSEBB!!.schoolId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 100) {
            bd.sRefreshLayout.autoRefresh()
        }
    }

    /**
     * Locks pager swiping while the player is zoomed in and the pivot lies inside its width, so
     * pans move the picture rather than the page.
     */
    override fun pivot(x: Float, y: Float, scale: Float) {
        if (x <= 0 || x >= videoView!!.width) {
            bd.playerViewRecycler.setItemMoveLock(false)
            return
        }
        if (scale <= 1) {
            bd.playerViewRecycler.setItemMoveLock(false)
            return
        }
        bd.playerViewRecycler.setItemMoveLock(true)
    }

    /**
     * Returning to scale 1 or below unlocks paging again.
     */
    override fun scale(scale: Float) {
        if (scale <= 1) bd.playerViewRecycler.setItemMoveLock(false)
    }
}
