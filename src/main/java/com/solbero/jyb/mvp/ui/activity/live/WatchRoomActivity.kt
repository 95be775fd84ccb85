/*
 * Plays one live room's stream and shows its chat, with the room taken from the "roomInfo" intent
 * extra. initView sets up the player view, points it at the room's RTMP pull URL, opens a
 * server-sent event stream for the room, and puts the chat list inside a drawer on the start side.
 * Each incoming event is handed to disposeMessage on the UI thread. That method adds chat entries
 * to listMsg, updates the viewer count, restarts the player, or shows the end-of-live and removal
 * popups. Typed messages go out through an HTTP call instead. The system brightness mode is
 * switched to manual in getRetunData and handed back in onDestroy, which also releases the player,
 * closes the event stream and clears the shared URL path.
 */
package com.solbero.jyb.mvp.ui.activity.live

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.View

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.source.LiveSts
import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.CommonUtil
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.LiveRoomInfo
import com.solbero.jyb.model.bean.SSEEvent
import com.solbero.jyb.mvp.ui.activity.live.adapter.LiveMsgAdapter
import com.solbero.jyb.mvp.ui.other.InformDialog
import com.solbero.jyb.mvp.ui.other.LiveReconnectionPop
import com.solbero.jyb.mvp.ui.other.LiveRoomOutPop
import com.solbero.jyb.mvp.ui.view.InputTextMsgDialog
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.RetrofitLinkType
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.BrightnessUtil
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.util.GsonUtil
import com.solbero.jyb.wedget.aliPlayer.AliyunBBLivePlayerView
import com.solbero.jyb.wedget.aliPlayer.manager.ControlView
import com.solbero.jyb.wedget.aliPlayer.manager.GlobalPlayerConfig
import com.solbero.jyb.wedget.aliPlayer.manager.GlobalPlayerConfig.PlayConfig
import com.solbero.jyb.wedget.aliPlayer.manager.OnTipsViewBackClickListener
import com.solbero.jyb.wedget.aliPlayer.manager.TipsView
import com.here.oksse.OkSse
import com.here.oksse.ServerSentEvent

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.act_watch_room.*

import okhttp3.Request
import okhttp3.Response

/**
 * 观看页面
 */
class WatchRoomActivity : BaseActivity(),AliyunBBLivePlayerView.NetConnectedListener,
    AliyunBBLivePlayerView.OnFinishListener, TipsView.OnTipClickListener,
    OnTipsViewBackClickListener, ControlView.OnVideoPrograssListener,
    IPlayer.OnErrorListener, InputTextMsgDialog.OnTextSendListener, DrawerLayout.DrawerListener{
    /**
     * Reads the current system brightness mode into savedBrightMode before forcing manual mode, so
     * that onDestroy can pass it to BrightnessUtil.restoreMode. If the read throws, the catch
     * swallows it and savedBrightMode stays null. If the write throws, the mode has already been
     * saved.
     */
    private fun setManualBright() {
        try {
            savedBrightMode = Settings.System.getInt(
                contentResolver,
                Settings.System.SCREEN_BRIGHTNESS_MODE
            )
            Settings.System.putInt(
                contentResolver,
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Stays null until setManualBright reads the mode, and is passed to restoreMode as it is.
     */
    private var savedBrightMode: Int? = null
    private val editPopChild by lazy { InputTextMsgDialog(this, R.style.dialog_center) }
    private val msgAdapter by lazy { LiveMsgAdapter() }
    /**
     * Backing list for the chat adapter; entries are only appended, and refreshMsgList hands the
     * whole list to the adapter each time.
     */
    private val listMsg = arrayListOf<SSEEvent>()

    /**
     * Both LiveRoomOutPop instances get this activity as their click listener. onClick answers
     * out_pop_close by dismissing both of them and closing the activity.
     */
    private val outPop by lazy { LiveRoomOutPop(this,this) }
    /**
     * Given its end-of-live text and icon in initView; shown when a "stopLive" event arrives.
     */
    private val liveEndPop by lazy { LiveRoomOutPop(this,this) }
    private val leaveHintPop by lazy { LiveReconnectionPop(this) }


    /**
     * Set in initView from the "roomInfo" extra and may be null; the pull URL, live id, header
     * avatar and title all come from it.
     */
    private var liveRoomInfo: LiveRoomInfo? = null
    /**
     * Gives the player view hidden controls, keep-screen-on, auto-play and aspect-fill scaling,
     * and registers this activity for each callback it offers. startNetWatch starts the network
     * monitoring that reports back through onReNetConnected. initView calls this before
     * initDataSource sets the source.
     */
    private fun initAliyunPlayerView() {
        findViewById<AliyunBBLivePlayerView>(R.id.video_view).hintControl()
        findViewById<AliyunBBLivePlayerView>(R.id.video_view).setKeepScreenOn(true)
        findViewById<AliyunBBLivePlayerView>(R.id.video_view).setAutoPlay(true)
        findViewById<AliyunBBLivePlayerView>(R.id.video_view).setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
        findViewById<AliyunBBLivePlayerView>(R.id.video_view).setNetConnectedListener(this)
        findViewById<AliyunBBLivePlayerView>(R.id.video_view).setOnFinishListener(this)
        findViewById<AliyunBBLivePlayerView>(R.id.video_view).setOnTipClickListener(this)
        findViewById<AliyunBBLivePlayerView>(R.id.video_view).setOnTipsViewBackClickListener(this)
        findViewById<AliyunBBLivePlayerView>(R.id.video_view).setVideoProgressListener(this)
        findViewById<AliyunBBLivePlayerView>(R.id.video_view).setOnErrorListener(this)
        findViewById<AliyunBBLivePlayerView>(R.id.video_view).enableNativeLog()
        findViewById<AliyunBBLivePlayerView>(R.id.video_view).startNetWatch()
    }

    /**
     * Stores the URL in the shared GlobalPlayerConfig.mUrlPath and builds the live source from
     * that field; onDestroy clears the field again.
     */
    private fun initDataSource(path: String?) {
        val alsVidSource = LiveSts()
        GlobalPlayerConfig.mUrlPath = path
        alsVidSource.setUrl(GlobalPlayerConfig.mUrlPath)
        findViewById<AliyunBBLivePlayerView>(R.id.video_view).setCoverUri("")
        findViewById<AliyunBBLivePlayerView>(R.id.video_view).setLiveSource(alsVidSource, "")
    }

    override fun setLayoutID(): Int {
        return R.layout.act_watch_room
    }
    override fun initTitle() {
        hideTitleView()
    }

    override fun getData() {
    }
    override fun refreshData() {
    }
    /**
     * Used here only to switch screen brightness to manual mode.
     */
    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        setManualBright()
        return true
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
    /**
     * Room info is read first because the data source, the event stream and setUpData all depend
     * on it.
     */
    override fun initView() {
        liveRoomInfo = intent.getSerializableExtra("roomInfo") as LiveRoomInfo?
        setImmerseTitle(control_c)
        initAliyunPlayerView()
        initDataSource(liveRoomInfo?.pullUrl?.rtmp)
        initSSE(liveRoomInfo?.liveId)
        msg_recycler.layoutManager = LinearLayoutManager(this)
        msg_recycler.adapter = msgAdapter
        editPopChild.setmOnTextSendListener(this)
        send_msg.setOnClickListener(this)
        msg_close.setOnClickListener(this)
        live_like.setOnClickListener(this)
        live_close.setOnClickListener(this)
        live_more.setOnClickListener(this)
        // A transparent scrim keeps the video behind the open chat drawer from being darkened.
        drawer.setScrimColor(Color.TRANSPARENT)
        // The drawer starts open, so the chat is visible on entry; msg_close toggles it later.
        drawer.openDrawer(Gravity.START)
        drawer.addDrawerListener(this)
        drawer.setOnNoDrawerViewClickListener {

        }
        liveEndPop.setContentAndIC("本次直播已结束",R.mipmap.ic_live_end,"退出")
        leaveHintPop.setContentAndIC("老师暂时离开，请稍后...",null)
    }

    /**
     * Counts player errors answered by a replay; see onError.
     */
    var reLoadNum=0
    override fun onReplay() {
    }
    override fun onWait() {
    }
    /**
     * Retries the player only when the network callback reports a reconnect.
     */
    override fun onReNetConnected(isReconnect: Boolean) {
        if (isReconnect) {
            findViewById<AliyunBBLivePlayerView>(R.id.video_view).reTry()
        }
    }
    override fun onNetUnConnected() {
    }
    override fun onContinuePlay() {
    }
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }
    override fun onFinishClick() {
        finish()
    }
    override fun onRetryPlay(errorCode: Int) {
        findViewById<AliyunBBLivePlayerView>(R.id.video_view).reTry()
    }
    override fun onExit() {
        finish()
    }
    override fun onStopPlay() {
    }
    override fun onBackClick() {
        finish()
    }
    override fun onProgress(position: Int) {
    }
    override fun onRefreshSts() {
    }
    /**
     * Replays while the counter is below four. Tracing from 0: errors one to four each increment
     * the counter and call rePlay. The fifth error finds 4, resets it to 0 and does not replay,
     * and the sixth starts a new round. Nothing else resets the counter.
     */
    override fun onError(errorInfo: ErrorInfo?) {
        if (reLoadNum >= 4) {
            reLoadNum = 0
        } else {
            reLoadNum++
            findViewById<AliyunBBLivePlayerView>(R.id.video_view).rePlay()
        }
    }
    override fun onTextChange(text: String?) {
    }
    /**
     * Fills the header avatar and title from the room info.
     */
    override fun setUpData() {
        GlideUtil.getInstance().loadImageCenterCrop(this,liveRoomInfo?.publishUserHeadPortait,live_head)
        live_title.text = liveRoomInfo?.liveName
    }
    /**
     * The player follows the activity's resume and stop unless background play is enabled in
     * PlayConfig.
     */
    override fun onResume() {
        super.onResume()
        if (!PlayConfig.mEnablePlayBackground) {
            findViewById<AliyunBBLivePlayerView>(R.id.video_view).onResume()
        }
    }
    override fun onStop() {
        super.onStop()
        if (!PlayConfig.mEnablePlayBackground) {
            video_view.onStop()
        }
    }
    /**
     * If the player view's onKeyDown returns false, the key is reported as unhandled and the
     * activity does nothing more. Otherwise Back finishes the activity, and the key still reaches
     * the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (!findViewById<AliyunBBLivePlayerView>(R.id.video_view).onKeyDown(keyCode, event)) {
            return false
        }
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Releases the player, closes the event stream and restores the saved brightness mode before
     * calling super. The shared URL path is cleared last.
     */
    override fun onDestroy() {
        findViewById<AliyunBBLivePlayerView>(R.id.video_view).onDestroy()
        sse?.close()
        BrightnessUtil.restoreMode(this, savedBrightMode)
        super.onDestroy()
        GlobalPlayerConfig.mUrlPath=""
    }
    /**
     * Held weakly; a new dialog is created on each live_more tap, and btn_inform reaches it only
     * while it is still alive.
     */
    private var informDialog: WeakReference<InformDialog>? = null
    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.send_msg->{
                editPopChild.show()
            }
            R.id.msg_close->{
                // Only toggles the drawer; the icon changes through onDrawerOpened and
                // onDrawerClosed.
                if(drawer.isDrawerOpen(Gravity.START)){
                    drawer.closeDrawer(Gravity.START)
                }else {
                    drawer.openDrawer(Gravity.START)
                }
            }
            R.id.live_close->{
                finish()
            }
            R.id.live_more->{
                informDialog = WeakReference(InformDialog(this, this))
                informDialog?.get()?.showNow(supportFragmentManager,"InformDialog")
            }
            R.id.out_pop_close->{
                outPop.dismiss()
                liveEndPop.dismiss()
                closeActivity(100)
            }
            R.id.btn_inform->{
                // Reports this room through the dialog currently held; liveId is forced non-null
                // with !!.
                informDialog?.get()?.inform(Constans.LIVEVIDEOAPP, liveRoomInfo?.liveId!!, null)
            }
        }
    }

    /**
     * Sends a text message to the room's group. The live id is used both as the room and as the
     * group target. Either a reply status of "muted" or error code 6003 relabels send_msg and
     * removes its click listener, so the input dialog can no longer be opened.
     */
    override fun onTextSend(msg: String) {
        val map = mutableMapOf(
            "liveId" to liveRoomInfo?.liveId,
            "msgFromUser" to ExtUtils.queryNickName(),
            "msgFromUserPortrait" to ExtUtils.queryUserHead(),
            "msgToId" to liveRoomInfo?.liveId,
            "msgToIdType" to "group",
            "msgType" to "txt",
            "msgContent" to msg
        )
        HttpMethod.getInstance(RetrofitLinkType.RETROFIT_LIVE).sendMSG(
            map as Map<String, String>, Constans.CHOOSEBB!!.schoolId,
            ProgressSubscriber(
                this,
                false,
                object : SubscriberOnNextListenter<SSEEvent> {
                    override fun next(t: SSEEvent?) {
                        if (t?.status == "muted") {
                            ToastUtils.showShortToast("您已被禁言")
                            send_msg.text = "禁言中"
                            send_msg.setOnClickListener(null)
                        }
                    }
                    override fun getErr(err: Int) {
                        if (err == 6003) {
                            send_msg.text = "禁言中"
                            send_msg.setOnClickListener(null)
                        }
                    }
                })
        )
    }

    private var sse: ServerSentEvent?=null
    /**
     * Opens the room's event stream, with the school id, user id and token sent as headers; the
     * handle is kept in sse so that onDestroy can close it.
     */
    private fun initSSE(liveId: String?) {
        val request = Request.Builder()
            .addHeader("schoolId", Constans.CHOOSEBB!!.schoolId)
            .addHeader("userId", ExtUtils.queryUserId())
            .addHeader("token", ExtUtils.queryToken())
            .url(Constans.URL_CONTEXTPATH + "/tapp/v2/play/$liveId")
            .build()
        val okSse = OkSse()
        sse = okSse.newServerSentEvent(request, object : ServerSentEvent.Listener {
            override fun onOpen(sse: ServerSentEvent?, response: Response?) {

            }
            override fun onMessage(
                sse: ServerSentEvent?,
                id: String?,
                event: String?,
                message: String?
            ) {
                // Listener callbacks are posted to the UI thread because disposeMessage changes
                // views.
                runOnUiThread {
                    disposeMessage(message)
                }
            }
            override fun onComment(sse: ServerSentEvent?, comment: String?) {
            }
            override fun onRetryTime(sse: ServerSentEvent?, milliseconds: Long): Boolean {
                return true
            }
            override fun onRetryError(
                sse: ServerSentEvent?,
                throwable: Throwable?,
                response: Response?
            ): Boolean {
                return true
            }
            override fun onClosed(sse: ServerSentEvent?) {
            }
            // Each retry reuses the original request, so it carries the same headers and URL.
            override fun onPreRetry(sse: ServerSentEvent?, originalRequest: Request?): Request = originalRequest!!
        })
    }

    /**
     * Null messages are dropped, and actions not listed below are ignored.
     */
    private fun disposeMessage(message: String?) {
        if (message == null) {
            return
        }
        val event = GsonUtil.GsonToBean(message, SSEEvent::class.java)
        when (event.action) {
            "chat" -> {
                listMsg.add(event)
                refreshMsgList()
            }
            "joinUser" -> {
                listMsg.add(event)
                // When the joining user is the publisher, the player retries so the stream comes
                // back.
                if (event.msgFromId == liveRoomInfo?.publishUserId) {
                    findViewById<AliyunBBLivePlayerView>(R.id.video_view).reTry()
                }
                refreshMsgList()
            }
            "heartbeat"->{
                // Shows the room's liveCount followed by a viewers label.
                watch_num.text = event.liveCount.toString() + "人观看"
            }
            "stopLive"->{
                liveEndPop.showAtLocation(live_room_main, Gravity.CENTER, 0, 0)
            }
            "muteUser"->{
                // Sending is disabled the same way as in onTextSend, but only when
                // CommonUtil.Check accepts the event's userId.
                if (CommonUtil.Check(event.userId)) {
                    send_msg.text = "禁言中"
                    send_msg.setOnClickListener(null)
                }
            }
            //被踢
            "kickUser"->{
                // A kicked viewer's player is paused and the removal popup is shown over the room.
                findViewById<AliyunBBLivePlayerView>(R.id.video_view).pause()
                outPop.showAtLocation(live_room_main, Gravity.CENTER, 0, 0)
            }
        }
    }

    /**
     * Gives the adapter the full list and scrolls to the newest entry. Callers add an item first,
     * so the index is at least 0.
     */
    private fun refreshMsgList() {
        msgAdapter.setList(listMsg)
        msg_recycler.scrollToPosition(msgAdapter.itemCount - 1)
    }

    /**
     * Keeps the msg_close icon in step with the drawer state.
     */
    override fun onDrawerOpened(drawerView: View) {
        msg_close.setImageResource(R.mipmap.ic_message_open)
    }

    override fun onDrawerClosed(drawerView: View) {
        msg_close.setImageResource(R.mipmap.ic_message_close)
    }

    override fun onDrawerStateChanged(newState: Int) {
    }
}
