/*
 * Shows a camera live stream in a YinshiPlayerView above a row of tabs, with one
 * BBVideoLiveFragment per scene that queryTitleSuccess delivers after setUpData asks the
 * presenter. A once-a-second Handler tick (run) advances the nowTime clock that startTime seeds.
 * Each tick can pop a rest prompt after 30 minutes and uses checkIsOpen, which also reads nowDate
 * and nowWeek, to start or stop the stream as the chosen LiveInfo's open window begins or ends.
 * initDataSource turns a LiveInfo into either an error message or a started stream.
 * updatePlayerViewMode moves the player between the portrait card and a full-screen landscape
 * overlay, and onDestroy stops the tick and restores the brightness mode that getRetunData forced
 * to manual.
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

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewpager.widget.ViewPager

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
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
import com.solbero.jyb.mvp.ui.view.smartTab.SmartTabLayout
import com.solbero.jyb.util.BrightnessUtil
import com.solbero.jyb.wedget.aliPlayer.AliyunBBLivePlayerView
import com.solbero.jyb.wedget.aliPlayer.manager.ControlView
import com.solbero.jyb.wedget.aliPlayer.manager.GlobalPlayerConfig
import com.solbero.jyb.wedget.aliPlayer.manager.GlobalPlayerConfigSet
import com.solbero.jyb.wedget.aliPlayer.manager.OnTipsViewBackClickListener
import com.solbero.jyb.wedget.aliPlayer.manager.TipsView
import com.solbero.jyb.wedget.yinshi.SdkInitParams
import com.solbero.jyb.wedget.yinshi.YinshiPlayerView
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter
import com.videogo.openapi.bean.EZCameraInfo

class YSLiveActivity : BaseActivity(), BBVideoContract.View,
    ViewPager.OnPageChangeListener, IPlayer.OnPreparedListener, IPlayer.OnRenderingStartListener,
    AliyunBBLivePlayerView.NetConnectedListener, IPlayer.OnCompletionListener,
    AliyunBBLivePlayerView.OnFinishListener, TipsView.OnTipClickListener,
    OnTipsViewBackClickListener, ControlView.OnVideoPrograssListener, IPlayer.OnErrorListener,
    Runnable {

    /**
     * Read from the "clazzs" intent extra and passed unchanged into every tab fragment's
     * arguments.
     */
    private var clazzs: Array<String>? = null
    private var mInitParams: SdkInitParams? = null

    /**
     * Parallel to listItem: title[i] is listItem[i].scene, and the index is also the tab and page
     * position.
     */
    private var title: Array<String?>? = null
    private var listItem: List<VideoItem>? = null
    private var adapter: FragmentStatePagerItemAdapter? = null
    private var inflater: LayoutInflater? = null
    /**
     * Cached reference to the live_view player that updatePlayerViewMode moves between parents;
     * cleared in onDestroy.
     */
    private var mathLiveView: YinshiPlayerView?=null

    /**
     * Baseline for the rest prompt; 0 means not yet set, so only the first startTime call fixes
     * it.
     */
    private var restTime: Long = 0
    /**
     * Clock in milliseconds, set by startTime and advanced by 1000 on every run tick; all
     * open-window checks use it instead of the system clock.
     */
    var nowTime: Long = 0
    var pagePosition = 0
    var pageChildPosition = 0
    /**
     * Tab selected most recently, which run uses to find the fragment to autoRefresh.
     */
    private var lastPagePosition = 0
    /**
     * Counts player errors so that onError reveals the error group only on every fifth one.
     */
    var reLoadNum = 0
    /**
     * Saved from the global play type in onStop and written back in onResume when background play
     * is off.
     */
    private var mCurrentPlayType: GlobalPlayerConfig.PLAYTYPE = GlobalPlayerConfig.mCurrentPlayType
    private val resetPop by lazy { LiveRestPop(this,this) }
    private val mPresenter by lazy { BBVideoPresenterImpl(this) }
    /**
     * Built at construction on the thread that creates the activity; myLooper()!! throws if that
     * thread has no looper.
     */
    private val handler = Handler(Looper.myLooper()!!)
    /**
     * Open state seen at the last check; run compares it with a fresh checkIsOpen result to detect
     * the moment the window opens or closes.
     */
    private var isOpen = true
    /**
     * Prefixed to the HH:mm times in checkIsOpen, so it must parse as yyyy-MM-dd for the result to
     * be meaningful.
     */
    var nowDate = ""
    /**
     * Matched in string form against LiveInfo.openDays; at -1, checkIsOpen is true only if
     * openDays contains "-1".
     */
    var nowWeek = -1
    private var chooseItem: LiveInfo?=null

    /**
     * Forces the lazy presenter to be created and attached as soon as the activity is constructed.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun setLayoutID(): Int {
        return R.layout.act_bb_ys_live
    }

    override fun initTitle() {
        hideTitleView()
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        mCurrentPlayType = GlobalPlayerConfigSet.restoreSaveInstance(savedInstanceState)
        setManualBright()
        return true
    }

    /**
     * Null when reading the mode failed; onDestroy passes whatever is stored here to
     * BrightnessUtil.restoreMode.
     */
    private var previousBrightMode: Int? = null
    private fun setManualBright() {
        // Writing system settings needs the write-settings permission; without it a
        // SecurityException is thrown and caught, leaving the mode unchanged.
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

    override fun initView() {
        // Unchecked cast; the result is null if the extra is absent.
        clazzs = intent.getSerializableExtra("clazzs") as Array<String>?
        inflater = layoutInflater
        val videoRoot = findViewById<ConstraintLayout>(R.id.video_root)
        setImmerseTitle(videoRoot)

        initPlayerView()
        // With no LiveInfo the open-window branch is skipped and the empty channel number returns
        // early, so this only resets the page positions to 0.
        initDataSource(url = "")

        findViewById<TextView>(R.id.empty_video_back).setOnClickListener {
            finish()
        }
    }

    /**
     * The parameter chooseItem shadows the field, so everything after the if-block reads the
     * argument, not the stored item.
     */
    fun initDataSource(gPosition:Int = 0,cPosition:Int = 0,url:String?,chooseItem: LiveInfo? = null) {
        pagePosition = gPosition
        pageChildPosition = cPosition

        // promptText takes priority over the closed state; either case shows the error group and
        // calls start with null camera info instead of a device.
        if (chooseItem!=null){//判断是否在开放时间
            this.chooseItem = chooseItem
            isOpen = checkIsOpen(nowTime,chooseItem)
            if (EmptyUtils.isNotEmpty(chooseItem.promptText)){
                findViewById<Group>(R.id.error_group).visibility = View.VISIBLE
                findViewById<TextView>(R.id.bb_live_error_text).text = chooseItem.promptText
                findViewById<YinshiPlayerView>(R.id.live_view).start(null, chooseItem?.validateCode)
                return
            }else if (!isOpen){
                findViewById<Group>(R.id.error_group).visibility = View.VISIBLE
                findViewById<TextView>(R.id.bb_live_error_text).text = "视频未到开放时间"
                findViewById<YinshiPlayerView>(R.id.live_view).start(null, chooseItem?.validateCode)
                return
            }else{
                findViewById<Group>(R.id.error_group).visibility = View.GONE
            }
        }

        val ezOpenSDKInfo = EZCameraInfo()
        // Without a channel number no stream is started and the previous player state is left as
        // it is.
        if (EmptyUtils.isEmpty(chooseItem?.channelNo)){
            return
        }
        ezOpenSDKInfo.deviceSerial = chooseItem?.deviceSerial    //deviceid
        ezOpenSDKInfo.cameraNo = chooseItem?.channelNo!!      //通道号
        findViewById<YinshiPlayerView>(R.id.live_view)
            .start(ezOpenSDKInfo, chooseItem?.validateCode)
    }

    private fun initPlayerView() {
        findViewById<YinshiPlayerView>(R.id.live_view).keepScreenOn = true
        findViewById<YinshiPlayerView>(R.id.live_view).setOnTipsViewBackClickListener {finish() }
    }

    override fun setUpData() {
        // A patriarch user queries by the chosen school's id; every other identity uses the
        // teacher school id.
        mPresenter.queryTitle(if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) Constans.CHOOSEBB!!.schoolId else Constans.TEACHERSCHOOLID)
    }

    /**
     * Needs title and listItem of equal length, as queryTitleSuccess builds them; each fragment
     * gets its index, the scene id, isYS=true and clazzs.
     */
    private fun addViewPager() {
        val pages = FragmentPagerItems(this)
        for(index in title!!.indices){
            pages.add(
                FragmentPagerItem.of(
                    title!![index], BBVideoLiveFragment::class.java, Bundler()
                        .putInt("index", index)
                        .putString("sceneId",listItem!![index].id)
                        .putBoolean("isYS",true)
                        .putStringArray("clazzs",clazzs).get()
                )
            )
        }

        adapter = FragmentStatePagerItemAdapter(supportFragmentManager, pages)
        findViewById<ViewPager>(R.id.live_viewpager).adapter = adapter
        setSmartTitle()
        // SmartTabLayout builds its tab views when the pager is attached, so the custom tab view
        // from setSmartTitle has to be set first.
        findViewById<SmartTabLayout>(R.id.live_tab).setViewPager(findViewById(R.id.live_viewpager))
    }

    override fun queryTitleSuccess(videoTitle: VideoTitle) {
        // An empty list gives an empty title array, so the empty-state view is shown and no pager
        // is built.
        title = arrayOfNulls(videoTitle.list.size)
        listItem = videoTitle.list
        for (index in title!!.indices){
            title!![index] = videoTitle.list[index].scene
        }

        if (EmptyUtils.isEmpty(listItem)){
            findViewById<ConstraintLayout>(R.id.empty_video_root).visibility = View.VISIBLE
        }else{
            addViewPager()
        }
    }

    private fun setSmartTitle() {
        findViewById<SmartTabLayout>(R.id.live_tab).setCustomTabView { container, position, adapter ->
            val view = inflater!!.inflate(
                R.layout.item_tab_live_title,
                container,
                false
            )
            val tabTitle = view.findViewById<View>(R.id.txt_title) as TextView
            // The modulo keeps the index inside title even if the adapter reports more positions
            // than there are titles.
            tabTitle.text = title!![position % title!!.size]
            view
        }
        // Only onPageSelected does work, recording the tab that run later refreshes.
        findViewById<SmartTabLayout>(R.id.live_tab).setOnPageChangeListener(this)

    }

    override fun getData() {
    }

    override fun refreshData() {
    }


    override fun requestPermissionsSuccess() {
    }

    override fun onResume() {
        super.onResume()
        updatePlayerViewMode()
        if (!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground) {
           if (findViewById<YinshiPlayerView>(R.id.live_view)!=null) findViewById<YinshiPlayerView>(R.id.live_view).onResume()
            GlobalPlayerConfig.mCurrentPlayType = mCurrentPlayType
        }
    }

    override fun onStop() {
        super.onStop()
        if (!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground) {
            if (findViewById<YinshiPlayerView>(R.id.live_view)!=null) findViewById<YinshiPlayerView>(R.id.live_view).onStop()
            mCurrentPlayType = GlobalPlayerConfig.mCurrentPlayType
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()
    }

    /**
     * The player gets the key first; if it returns false the activity also returns false without
     * finishing. Otherwise Back finishes the screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (findViewById<YinshiPlayerView>(R.id.live_view)!=null){
            if (!findViewById<YinshiPlayerView>(R.id.live_view).onKeyDown(keyCode, event)) {
                return false
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<YinshiPlayerView>(R.id.live_view).onDestroy()
        mathLiveView?.onDestroy()
        mathLiveView=null
        mPresenter.detachView()
        // Stops the run tick, which would otherwise keep rescheduling itself every second.
        handler.removeCallbacks(this)
        BrightnessUtil.restoreMode(this, previousBrightMode)
    }
    private fun updatePlayerViewMode() {
        if (findViewById<YinshiPlayerView>(R.id.live_view)!=null) {

            if (mathLiveView==null) mathLiveView= findViewById<YinshiPlayerView>(R.id.live_view)
            // A view that still has a parent cannot be added to another one, so it is detached
            // before being placed for the new orientation.
            if (mathLiveView?.parent!=null){
                (mathLiveView?.parent as ViewGroup).removeView(mathLiveView)
            }
            val orientation = this@YSLiveActivity.resources.configuration.orientation
            // Portrait puts the player inside the live_view_p card and shows the tabs. Landscape
            // lays it over the whole content area in full-screen mode. Any other orientation
            // leaves it detached.
            if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                this@YSLiveActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                mathLiveView?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE)
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )

                findViewById<CardView>(R.id.live_view_p).addView(mathLiveView, layoutParams)
                findViewById<SmartTabLayout>(R.id.live_tab).visibility = View.VISIBLE
            } else if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                this@YSLiveActivity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                //翻转界面设置隐藏虚拟按键
                mathLiveView?.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
                findViewById<SmartTabLayout>(R.id.live_tab).visibility = View.GONE
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                this@YSLiveActivity.addContentView(mathLiveView, layoutParams)
            }
        }
    }

    override fun onPrepared() {//播放准备后回调
        findViewById<Group>(R.id.error_group).visibility = View.GONE
    }


    override fun onFinishClick() {
        finish()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        lastPagePosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onRenderingStart() {
    }

    override fun onReplay() {
    }

    override fun onContinuePlay() {
    }

    override fun onCompletion() {//播放完成后回调(直播无此回调,此处只有点播回调)
    }

    override fun onNetUnConnected() {
    }

    override fun onReNetConnected(isReconnect: Boolean) {

    }

    override fun onProgress(currentPosition: Int) {

    }

    override fun onWait() {

    }

    override fun onRetryPlay(errorCode: Int) {
    }

    override fun onStopPlay() {
    }
    override fun onRefreshSts() {
    }

    override fun onBackClick() {
       finish()
    }

    /**
     * The counter is not reset on success, so it counts errors in total: with reLoadNum at 4, the
     * next error resets it to 0 and shows the error group.
     */
    override fun onError(errorInfo: ErrorInfo?) {//播放错误后回调
        if (reLoadNum>=4){
            reLoadNum=0
            findViewById<Group>(R.id.error_group).visibility = View.VISIBLE
        }else reLoadNum++
    }

    override fun onExit() {
       finish()
    }

    /**
     * Removing before posting keeps a single tick chain alive even when startTime is called again;
     * later calls only move nowTime.
     */
    fun startTime(time:Long) {
        if ( restTime == 0L) {
            restTime = time
        }
        nowTime = time

        handler.removeCallbacks(this)
        handler.postDelayed(this,0)
    }

    /**
     * Stores the item and its open state without touching the player; the next run tick acts on
     * any change.
     */
    fun setItemInfo(liveInfo: LiveInfo) {
        chooseItem = liveInfo
        isOpen = checkIsOpen(nowTime,liveInfo)
    }

    /**
     * Pages the adapter has not created come back null and are skipped by the safe cast.
     */
    fun refreshOtherFragment(currentPage: Int) {//刷新其他fragment
        title!!.indices.forEach {
            if (it != currentPage) {
                (adapter?.getPage(it) as BBVideoLiveFragment?)?.refreshAdapter(-1)
            }
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when(view.id){
            // The left rest-prompt button only closes the prompt; the right one also leaves the
            // screen.
            R.id.rest_btn_left-> resetPop.dismiss()
            R.id.rest_btn_right-> {
                resetPop.dismiss()
                finish()
            }
        }
    }

    override fun run() {
        nowTime += 1000
        // Rescheduling comes first, so the early return below still keeps the clock running.
        handler.postDelayed(this,1000)
        // show the rest prompt after 30 minutes of watching
        val elapsed = nowTime-restTime
        // The 1000 ms window matches one tick: with restTime = T and no further startTime calls,
        // the prompt appears once, at T + 1,800,000.
        if (elapsed>=1000L*60*30 && elapsed<1000L*60*30+1000){
            resetPop.showAtLocation(findViewById<ConstraintLayout>(R.id.live_root), Gravity.CENTER,0,0)
        }
        // Open-to-closed change: initDataSource re-checks the item, shows the closed message and
        // updates isOpen.
        if (isOpen&&chooseItem!=null){
            if (!checkIsOpen(nowTime,chooseItem)){
                initDataSource(url = "", chooseItem = chooseItem)
                (adapter?.getPage(lastPagePosition) as BBVideoLiveFragment).autoRefresh()
                return
            }
        }else if (checkIsOpen(nowTime,chooseItem)){
            val url = when(chooseItem?.flowProtocol){
                "flv"->{chooseItem?.flvUrl}
                "rtmp"->{chooseItem?.flowUrl}
                "hls"->{chooseItem?.hlsUrl}
                else->{chooseItem?.flowUrl}
            }
            initDataSource(url = url, chooseItem = chooseItem)
            (adapter?.getPage(lastPagePosition) as BBVideoLiveFragment).autoRefresh()//如果已经在开放时间需要手动调用此方法
        }
    }

    /**
     * Open only if openDays contains nowWeek as a string and nowTime lies strictly inside the
     * morning window, or inside the afternoon window when pmOpenStartTime is set. For example,
     * with 08:00–11:30 and 14:00–17:00, 12:00 gives false, 14:30 gives true, and exactly 08:00
     * gives false.
     */
    fun checkIsOpen(nowTime: Long,item: LiveInfo?): Boolean {
        if (item==null) return false
        val startTime = "$nowDate ${item.amOpenStartTime}"
        val endTime = "$nowDate ${item.amOpenEndTime}"
        if ( EmptyUtils.isNotEmpty(item.openDays)&&item.openDays.contains(nowWeek.toString())) {
            if (EmptyUtils.isNotEmpty(item.pmOpenStartTime)) {
                val startTime2 = "$nowDate ${item.pmOpenStartTime}"
                val endTime2 = "$nowDate ${item.pmOpenEndTime}"
                if (nowTime > TimeUtils.string2Millis(startTime, "yyyy-MM-dd HH:mm") && nowTime < TimeUtils.string2Millis(
                        endTime,
                        "yyyy-MM-dd HH:mm"
                    ) ||
                    nowTime > TimeUtils.string2Millis(startTime2, "yyyy-MM-dd HH:mm") && nowTime < TimeUtils.string2Millis(
                        endTime2, "yyyy-MM-dd HH:mm"
                    )
                )
                    return true
            } else if (nowTime > TimeUtils.string2Millis(startTime, "yyyy-MM-dd HH:mm") && nowTime < TimeUtils.string2Millis(
                    endTime,
                    "yyyy-MM-dd HH:mm"
                )
            )
                return true
        }
        return false
    }
}
