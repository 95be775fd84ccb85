/*
 * A vertically paged video feed: a RecyclerView with a page-snapping layout manager shows one item
 * per screen, and one shared player view is moved into the selected item's container and given
 * that item's URL. Pull-to-refresh and load-more send a page number to the presenter, whose
 * answers arrive in queryVideoSuccess or queryError and reset or extend the URL list and page
 * counter. Loading starts only when the view exists, the page is visible and it has not loaded
 * before. For non-VIP users, reaching the end opens a pop-up that leads to a price query, a pay
 * request and an Alipay call on a worker thread whose result returns through a Handler. Brightness
 * mode is forced to manual on creation and handed back to BrightnessUtil.restoreMode on destroy.
 */
package com.solbero.jyb.mvp.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar

import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.aliPay.AliPayResult
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.listener.OnViewPagerListener
import com.solbero.jyb.model.bean.BBVideo
import com.solbero.jyb.model.bean.GoodsInfo
import com.solbero.jyb.model.bean.LikeInfo
import com.solbero.jyb.model.bean.PayResult
import com.solbero.jyb.model.bean.ExtUtils.queryUserIdentity
import com.solbero.jyb.mvp.contract.VideoContract
import com.solbero.jyb.mvp.presenterImpl.VideoPresenterImpl
import com.solbero.jyb.mvp.ui.adapter.BBVideoAdapter
import com.solbero.jyb.mvp.ui.other.PayVipPop
import com.solbero.jyb.mvp.ui.other.VideoFinishPop
import com.solbero.jyb.mvp.ui.view.InputTextMsgDialog
import com.solbero.jyb.mvp.ui.view.VideoBottomDialog
import com.solbero.jyb.mvp.ui.view.ViewPagerLayoutManager
import com.solbero.jyb.util.BrightnessUtil
import com.solbero.jyb.wedget.aliPlayer.AliyunTTPlayerView
import com.solbero.jyb.wedget.aliPlayer.AliyunVodPlayerView
import com.solbero.jyb.wedget.aliPlayer.manager.ControlView
import com.solbero.jyb.wedget.aliPlayer.manager.ErrorInfo
import com.solbero.jyb.wedget.aliPlayer.manager.GlobalPlayerConfig
import com.solbero.jyb.wedget.aliPlayer.manager.GlobalPlayerConfigSet
import com.solbero.jyb.wedget.aliPlayer.manager.TipsView
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class BBVideoFragment : BaseFragment(), OnItemChildClickListener, OnViewPagerListener, VideoContract.View,
    OnRefreshListener, OnLoadMoreListener, InputTextMsgDialog.OnTextSendListener, IPlayer.OnPreparedListener,
    IPlayer.OnRenderingStartListener, AliyunVodPlayerView.NetConnectedListener, IPlayer.OnCompletionListener,
    TipsView.OnTipClickListener, ControlView.OnVideoPrograssListener, ControlView.OnControlViewHideListener,
    BBVideoAdapter.VideoSeekBarChangeListener {

    /**
     * Page index read from the "index" argument; onKeyDown forwards keys to the player only when
     * the caller's pagePosition equals it.
     */
    private var cPage: Int = 0

    private var sceneId = ""
    private var clazzs: Array<String>? = null

    private val mPresenter by lazy { VideoPresenterImpl(mContext!!) }

    private val adapter by lazy { BBVideoAdapter() }
    private var videoView: AliyunTTPlayerView? = null
    private var viewPagerLayoutManager: ViewPagerLayoutManager? = null
    private val videoFinishPop by lazy { VideoFinishPop(mContext!!, this, true) }
    private val vipPop by lazy { PayVipPop(mContext!!, this) }
    private var isFirstLoad = true
    private var bottomDialog: VideoBottomDialog? = null
    /**
     * -1 means no item holds the player; playCurVideo skips a position equal to this, so resetting
     * it to -1 forces item 0 to be attached again.
     */
    private var curPlayPos = -1
    /**
     * 1-based page number sent to queryVideo; raised before each next-page request and lowered
     * again by queryError.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Taken from the last response as pageNo < totalPage; gates both prefetch in onPageSelected
     * and onLoadMore.
     */
    private var hasNextPage = true
    /**
     * Video URLs, used both as play source and cover; the adapter is given this same list.
     */
    private var videoList = ArrayList<String>()
    private var sendMessage = ""
    /**
     * Message.what tag that marks an Alipay result posted to mHandler.
     */
    private val SDK_PAY_FLAG = 1

    /**
     * Set by setUserVisibleHint; one of the three gates checked by lazyLoad.
     */
    private var isVisibility = false

    /**
     * Set once the view exists in onViewCreated; another lazyLoad gate.
     */
    private var isPrepared = false

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch of the item seek bar.
     */
    private var isSeekBarPress = false

    private var mCurrentVideoId: String? = null

    /**
     * Copied out of GlobalPlayerConfig in onStop and written back in onResume, only when
     * background playback is off.
     */
    private var mCurrentPlayType =
        GlobalPlayerConfig.mCurrentPlayType

    /**
     * Network state as reported by the player's NetConnectedListener callbacks.
     */
    private var currentError = ErrorInfo.Normal

    private var isVip = false
    private var goodsInfo: GoodsInfo? = null
    /**
     * Mode found before switching to manual; null when it was already manual, e.g. set by a
     * sibling page, so that page does not restore manual over the mode saved here.
     */
    private var previousBrightMode: Int? = null
    override fun setLayoutId(): Int {
        return R.layout.act_recycler_match
    }


    /**
     * Receives pay results posted by the worker thread in aliPay and handles them on the Looper of
     * the thread that built the fragment.
     */
    private val mHandler: Handler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    vipPop.dismiss()
                    @Suppress("UNCHECKED_CAST")
                    val payResult =
                        AliPayResult(msg.obj as Map<String?, String?>)
                    val resultStatus = payResult.getResultStatus()
                    // Only result status "9000" reloads the feed from page 1, which also re-reads
                    // isVip; any other status just closes the pay pop-up.
                    if (resultStatus == "9000") {
                        if (view?.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout) != null) {
                            view?.findViewById<SmartRefreshLayout>(R.id.s_refreshLayout)?.autoRefresh()
                        }
                    }
                }
            }
        }
    }

    override fun setUpData() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Restores the play type before the player is created and configured below.
        mCurrentPlayType = GlobalPlayerConfigSet.restoreSaveInstance(savedInstanceState)
        bottomDialog = VideoBottomDialog(activity!!, this)
        setManualBright()
        requireView().findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setRefreshHeader(
            MaterialHeader(mContext).setColorSchemeColors(resources.getColor(R.color.common_yellow))
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setEnableOverScrollBounce(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setHeaderHeight(85f)
        requireView().findViewById<RecyclerView>(R.id.act_recycler).adapter = adapter
        // The player must exist before the layout manager is installed, because its page callbacks
        // lead into playCurVideo, which dereferences videoView.
        videoView = AliyunTTPlayerView(activity as Context)
        initAliyunPlayerView()
        GlobalPlayerConfigSet.initPlayerConfig(videoView, mContext)
        setViewPagerLayoutManager()
        // Clicks on the cover and next views reach onItemChildClick.
        adapter.addChildClickViewIds(R.id.card_cover, R.id.tv_next)
        adapter.setOnItemChildClickListener(this)
        adapter.seekBarChangeListener = this
    }

    /**
     * 初始化AliyunTTPlayerView
     */
    private fun initAliyunPlayerView() {
        // Auto-play means setLocalSource alone starts playback; the fragment receives the
        // prepared, first-frame, network, completion, tip, progress and control-hide events.
        videoView!!.apply {
            setKeepScreenOn(true)
            setAutoPlay(true)
            setOnPreparedListener(this@BBVideoFragment)
            setOnFirstFrameStartListener(this@BBVideoFragment)
            setNetConnectedListener(this@BBVideoFragment)
            setOnCompletionListener(this@BBVideoFragment)
            setOnTipClickListener(this@BBVideoFragment)
            setVideoProgressListener(this@BBVideoFragment)
            setOnControlViewHideListener(this@BBVideoFragment)
            enableNativeLog()
            //开启网络监测功能
            startNetWatch()
        }
    }

    /**
     * 将屏幕亮度调节设置为手动模式
     */
    private fun setManualBright() {
        try {
            // The current mode is kept only when it is not already manual. A failure, such as a
            // SecurityException when write-settings permission is missing, is only printed, and
            // previousBrightMode keeps whatever was read.
            previousBrightMode = Settings.System.getInt(activity!!.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
                .takeIf { it != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL }
            Settings.System.putInt(
                activity!!.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Marks the view ready and retries the load in case visibility arrived first.
        isPrepared = true
        lazyLoad()
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The platform reports visibility here; becoming visible may trigger the first load.
        if (userVisibleHint) {
            isVisibility = true
            onVisible()
        } else {
            isVisibility = false
        }
    }


    private fun onVisible() {
        lazyLoad()
    }

    private fun lazyLoad() {
        // Arguments are read on every call, even when the gates below return early; a missing
        // argument bundle throws.
        cPage = arguments!!.getInt("index")
        sceneId = arguments!!.getString("sceneId")!!
        clazzs = arguments!!.getStringArray("clazzs")
        // All three must hold: view created, page visible, not yet loaded.
        if (!isPrepared || !isVisibility || !isFirstLoad) {
            return
        }
        // Cleared before refreshing so later visibility changes do not reload.
        isFirstLoad = false
        if (requireView().findViewById<SmartRefreshLayout>(R.id.s_refreshLayout) != null) {
            // autoRefresh calls onRefresh, which sets page to 1 and calls queryList.
            requireView().findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).autoRefresh()
        }
    }

    private fun queryList() {
        // Teachers query by TEACHERSCHOOLID with no class id but the clazzs argument; other users
        // query by CHOOSEBB's school and class with no clazzs.
        mPresenter.queryVideo(
            page,
            pageSize,
            sceneId,
            if (queryUserIdentity() == UserIdentity.TEACHER.identity) Constans.TEACHERSCHOOLID!! else Constans.CHOOSEBB!!.schoolId,
            if (queryUserIdentity() == UserIdentity.TEACHER.identity) null else Constans.CHOOSEBB!!.clazzId,
            if (queryUserIdentity() == UserIdentity.TEACHER.identity) clazzs else null
        )
    }

    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun getData() {

    }


    private fun setViewPagerLayoutManager() {
        viewPagerLayoutManager = ViewPagerLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.act_recycler).layoutManager = viewPagerLayoutManager
        viewPagerLayoutManager!!.setOnViewPagerListener(this)

    }

    /**
     * 子控件点击事件
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.tv_next,
            R.id.card_cover -> {
            }
        }
    }

    override fun onInitComplete() {
        playCurVideo(0)
    }

    override fun onPageRelease(isNext: Boolean, position: Int) {

    }

    /**
     * Playback follows the snapped page and the controls are hidden for the new item.
     */
    override fun onPageSelected(position: Int, isBottom: Boolean) {
        playCurVideo(position)
        videoView?.hideContro()
        //滑动到倒数第四个 开始请求下一页
        if (position == videoList.size - 4 && hasNextPage) {
            page++
            queryList()
        }
    }

    private fun playCurVideo(position: Int) {
        // Re-selecting the playing item or an empty list does nothing.
        if (position == curPlayPos || videoList.size == 0) {
            return
        }
        //播放当前这个
        val itemView = viewPagerLayoutManager!!.findViewByPosition(position) ?: return
        val rlContainer = itemView.findViewById<ViewGroup>(R.id.rl_container)
        curPlayPos = position

        videoView?.setTypeChangeLive()
        // Moves the single player into the new item's container before the new source is set.
        dettachParentView(rlContainer)
        // 设置手动切换视频
        autoPlayVideo(curPlayPos)
    }

    /*
     *设置播放切换视频
     */
    private fun autoPlayVideo(curPlayPos: Int) {
        // The URL is also stored in GlobalPlayerConfig.mUrlPath, the video id is cleared, and the
        // same URL serves as cover.
        val urlSource = UrlSource()
        //要播放的地址
        GlobalPlayerConfig.mUrlPath = videoList[curPlayPos]
        mCurrentVideoId = ""
        // 设置播放源
        urlSource.uri = GlobalPlayerConfig.mUrlPath
        // 设置封面
        videoView!!.setCoverUri(videoList[curPlayPos])
        videoView!!.setLocalSource(urlSource, "")
    }


    /**
     * A view can have only one parent, so the player is removed from its previous item first;
     * otherwise addView throws IllegalStateException. Index 1 places it above the container's
     * first child.
     */
    private fun dettachParentView(rootView: ViewGroup) {
        if (videoView!!.parent as ViewGroup? != null) {
            (videoView?.parent as ViewGroup).removeView(videoView)
        }
        rootView.addView(videoView, 1)
    }


    /**
     * Stores the VIP flag and ends any running refresh or load-more animation.
     */
    override fun queryVideoSuccess(video: BBVideo, isVip: Boolean) {
        this.isVip = isVip
        if (requireView().findViewById<SmartRefreshLayout>(R.id.s_refreshLayout) != null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).finishLoadMore()
        }

        // Page 1 replaces the list; later pages append to it.
        if (page == 1) {
            videoList.clear()
        }
        if (video.liveUrls != null) {
            videoList.addAll(video.liveUrls!!)
        }
        adapter.setList(videoList)
        // Example: pageNo 2 of totalPage 3 gives true, while 3 of 3 gives false.
        hasNextPage = video.page.pageNo < video.page.totalPage
        // After a reload, curPlayPos is reset so playCurVideo(0) is not skipped as the already
        // playing item.
        if (page == 1) {
            curPlayPos = -1
            playCurVideo(0)
            requireView().findViewById<RecyclerView>(R.id.act_recycler)
                .scrollToPosition(0)///恢复到头部
        }
        // Scrolls again after 100 ms so the player's item stays in view once the adapter has laid
        // out the new list.
        object : CountDownTimer(100, 100) {
            override fun onTick(i: Long) {}
            override fun onFinish() {
                view?.findViewById<RecyclerView>(R.id.act_recycler)?.scrollToPosition(curPlayPos)
            }
        }.start()

        // An empty list for a non-VIP user opens the finish pop-up.
        if (EmptyUtils.isEmpty(video.list) && !isVip) {
            showPop()
        }


    }

    override fun queryError() {
        // Undoes the page increment; a failed refresh from page 1 recomputes the page from the
        // list size, e.g. 23 URLs with pageSize 10 gives (23+9)/10 = 3, and an empty list gives 0.
        if (--page < 1) page = (videoList.size + pageSize - 1) / pageSize
        if (requireView().findViewById<SmartRefreshLayout>(R.id.s_refreshLayout) != null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).finishLoadMore()
        }
    }

    /**
     * Keeps the goods for pay() and shows the VIP pop-up with its price.
     */
    override fun queryPriceSuccess(info: GoodsInfo) {
        vipPop.setPrice(info.amount)
        goodsInfo = info
        vipPop.showAtLocation(
            requireView().findViewById<SmartRefreshLayout>(R.id.s_refreshLayout),
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0
        )
    }

    override fun queryTalkNumSuccess(num: Int) {

    }

    override fun queryMyLikeSuccess(likeInfo: LikeInfo?) {

    }


    /**
     * The presenter's order result is handed to the Alipay SDK.
     */
    override fun paySuccess(result: PayResult) {
        aliPay(result)
    }


    override fun addTalkSuccess(uuid: String) {

    }

    override fun queryLikeNumSuccess(num: Int) {

    }

    override fun addLikeSuccess(uuid: String) {

    }

    override fun delLikeSuccess() {

    }

    override fun requestPermissionsSuccess() {

    }

    fun refreshData(page: Int) {

    }

    /**
     * A refresh always restarts from page 1.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        queryList()
    }

    /**
     * Without a next page, non-VIP users get the finish pop-up while VIP users see the
     * no-more-data footer.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (hasNextPage) {
            page++
            queryList()
        } else {
            if (!isVip) {
                requireView().findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).finishLoadMore()
                showPop()
            } else {
                refreshLayout.setNoMoreData(true)
            }
        }
    }


    override fun onTextSend(msg: String) {

    }

    override fun onTextChange(msg: String) {
        bottomDialog?.setInputText(msg)
    }

    override fun onReNetConnected(isReconnect: Boolean) {
        currentError = ErrorInfo.Normal
    }

    override fun onNetUnConnected() {
        currentError = ErrorInfo.UnConnectInternet
    }

    /**
     * On the last item a non-VIP user gets the finish pop-up; auto-play is then switched off.
     */
    override fun onCompletion() {
        if (curPlayPos == videoList.size - 1 && !isVip) {
            showPop()
        }
        videoView!!.setAutoPlay(false)
    }

    private fun showPop() {
        // Shows nothing while either pop-up is already open, so only one appears at a time.
        if (!videoFinishPop.isShowing && !vipPop.isShowing) {
            videoFinishPop.showAtLocation(
                requireView().findViewById<SmartRefreshLayout>(R.id.s_refreshLayout),
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0
            )
        }
    }



    override fun onExit() {

    }

    override fun onRetryPlay(errorCode: Int) {
        // Tip-view retry replays through the player's own retry.
        videoView!!.reTry()
    }

    override fun onPrepared() {

    }

    override fun onStopPlay() {

    }

    override fun onContinuePlay() {

    }

    override fun onProgress(currentPosition: Int) {

    }

    override fun onWait() {

    }

    override fun onRefreshSts() {

    }

    override fun onControlViewHide(isHide: Boolean) {
        // The hide state goes as a payload so the adapter can update only the playing item.
        adapter?.notifyItemChanged(curPlayPos, isHide)
    }

    override fun onReplay() {

    }

    /**
     * Resume and onStop form a pair: both are skipped when background playback is enabled.
     */
    override fun onResume() {

        super.onResume()
        updatePlayerViewMode()
        if (!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground) {
            videoView?.onResume()
            GlobalPlayerConfig.mCurrentPlayType = mCurrentPlayType
        }
    }

    override fun onStop() {
        super.onStop()
        if (!GlobalPlayerConfig.PlayConfig.mEnablePlayBackground) {
            videoView?.onStop()
            mCurrentPlayType = GlobalPlayerConfig.mCurrentPlayType
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent?, pagePosition: Int): Boolean {
        // For any other page the player is untouched and the key is reported as handled.
        return if (videoView != null && cPage == pagePosition) {
            videoView!!.onKeyDown(keyCode, event)
        } else true
    }

    fun onWindowFocusChanged() {
        updatePlayerViewMode()
    }

    /**
     * The player is released, pending pay messages are dropped so the Handler no longer runs for
     * this fragment, the presenter is detached and the saved brightness mode is restored.
     */
    override fun onDestroy() {
        videoView?.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        mPresenter.detachView()
        BrightnessUtil.restoreMode(activity!!, previousBrightMode)

        super.onDestroy()
    }

    override fun onRenderingStart() {

    }

    /**
     * 根据屏幕方向切换全屏显示
     */
    private fun updatePlayerViewMode() {
        if (videoView != null) {
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                videoView!!.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity!!.window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                videoView!!.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
        requireView().findViewById<RecyclerView>(R.id.act_recycler).scrollToPosition(curPlayPos)

    }

    /**
     * Seeks only when the drag ends, using the bar's final progress.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        isSeekBarPress = false
        //改变进度
        videoView!!.seekTo(seekBar!!.progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        isSeekBarPress = true
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Replays the current video from the start.
            R.id.pop_video_finish_reload -> {
                videoFinishPop.dismiss()
                videoView!!.rePlay()
                videoView!!.start()
            }
            R.id.pop_more_video -> {
                // Requests the price; queryPriceSuccess then opens the VIP pop-up.
                videoFinishPop.dismiss()
                mPresenter.queryPrice(if (queryUserIdentity() == UserIdentity.TEACHER.identity) Constans.TEACHERSCHOOLID!! else Constans.CHOOSEBB!!.schoolId)
            }
            R.id.pop_vip_pay -> {
                pay()
            }
            R.id.pop_vip_close -> {
                vipPop.dismiss()
            }
        }

    }

    private fun pay() {
        // Requires goodsInfo, which only queryPriceSuccess sets.
        val orderInfo = goodsInfo!!
        val payTypePos = vipPop.chooseItem
        var request = mapOf(
            "amount" to "${orderInfo.amount}",
            "orderId" to orderInfo.id,
            "orderDesc" to orderInfo.description,
            "payGatewayType" to "ALI",
            "payTradeType" to "APP"
        )

        // The presenter answers through paySuccess, which starts aliPay.
        mPresenter.pay(request.toMutableMap())
    }

    /**
     * payV2 blocks until the user finishes paying, so it runs on a new thread and its result map
     * goes to mHandler tagged SDK_PAY_FLAG.
     */
    private fun aliPay(t: PayResult) {
        val payRunnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(mContext as Activity?)
            // 调用支付接口，获取支付结果
            val result: Map<String, String> = alipay.payV2(t.extraMsg.codeUrl, true)

            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 在子线程中调用支付
        val payThread = Thread(payRunnable)
        payThread.start()
    }
}
