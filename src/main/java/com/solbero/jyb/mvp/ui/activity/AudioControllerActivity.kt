/*
 * Full-screen controls for the track that is playing from an audio album. The album and its track
 * list come from the intent, and the screen shows the cover and name of the track marked
 * isPlaying. Each control sends an AudioInfo with a MusicStatus to the music service over
 * EventBus, under MSG_AUDIO_CONTROLER_CODE. Service updates come back through onMessageEvent,
 * which sets the seek bar, the time labels and the play icon. It also stores the duration that
 * turns a seek bar position into milliseconds, and rebuilds the track list from MusicService when
 * playback changes. Collect and share use the title bar buttons.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.EventBusUtil
import com.example.codeutils.utils.ServiceUtils
import com.example.codeutils.utils.entity.EventEntity
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.SubBean
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.mvp.ui.other.InformDialog
import com.solbero.jyb.mvp.ui.other.SharePop
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.wedget.aliPlayer.manager.TimeFormater
import com.google.android.material.imageview.ShapeableImageView
import com.evdevan.lib_music.AudioCode
import com.evdevan.lib_music.entity.AudioInfo
import com.evdevan.lib_music.enumType.MusicStatus
import com.evdevan.lib_music.service.MusicService

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AudioControllerActivity : BaseActivity(),SeekBar.OnSeekBarChangeListener {
    override fun setLayoutID(): Int {
        return R.layout.act_audio_controllor
    }

    /**
     * Time of the last accepted forward-15s tap; any tap within 1000 ms of it is dropped.
     */
    private var mExitTime = 0L

    /**
     * Set true by a buffering event or MSG_AUDIO_ACT_AGAIN, and false on MSG_MSC_CHOOSE, previous
     * or next. While it is false, the play button sends nothing.
     */
    private var isMusicStart = false

    /**
     * 选定的音频时长，毫秒
     */
    private var chooseMusicDuration = 0

    private var mainItem: MainItemBean? = null

    /**
     * Starts as the intent's "listAudio" list and is replaced by MusicService.realyAudios on
     * playback refreshes. setUpData needs it non-null with an entry marked isPlaying, otherwise
     * first or !! throws.
     */
    private var subList:ArrayList<SubBean>? = null

    //分享popu
    private var sharePop: SharePop? = null

    //举报窗口
    private var informDialog: WeakReference<InformDialog>? = null

    //初始化顶部功能条
    override fun initTitle() {
        setTitle("")
        this.mainItem = intent.getSerializableExtra("subInfo") as MainItemBean?
        this.subList = intent?.getSerializableExtra("listAudio") as ArrayList<SubBean>?

        btnLeft?.setImageResource(R.mipmap.ic_audio_down)
        btnRight.setBackgroundResource(R.mipmap.ic_more_gray)
        // The collect icon follows the shared static AudioSubActivity.isCollect, which delCollect
        // and addCollect update after a successful request.
        btnRight3.setBackgroundResource(if(AudioSubActivity.isCollect) R.mipmap.ic_collet_press else R.mipmap.ic_collet_normal)

    }

    //获取控件
    override fun initView() {
        findViewById<ImageView>(R.id.audio_sub_sub_15).setOnClickListener(this)
        findViewById<ImageView>(R.id.audio_sub_sub).setOnClickListener(this)
        findViewById<ImageView>(R.id.audio_sub_play).setOnClickListener(this)
        findViewById<ImageView>(R.id.audio_sub_add).setOnClickListener(this)
        findViewById<ImageView>(R.id.audio_sub_add_15).setOnClickListener(this)
        findViewById<TextView>(R.id.audio_sub_name).setOnClickListener(this)
        findViewById<SeekBar>(R.id.audio_sub_seekbar).setOnSeekBarChangeListener(this)

        setSharePop()
    }

    //初始化数据
    override fun setUpData() {

        // Cover, child title and album name are all taken from the first track with isPlaying set.
        GlideUtil.getInstance().loadImageCenterCrop(this,subList?.first { it.isPlaying }!!.cover,findViewById<ShapeableImageView>(R.id.audio_sub_image))

        findViewById<TextView>(R.id.audio_sub_child_title).text = subList?.first { it.isPlaying }!!.name
        setMarqueeText(findViewById<TextView>(R.id.audio_sub_child_title))
        findViewById<TextView>(R.id.audio_sub_name).text = mainItem?.title

        subList?.first { it.isPlaying }!!

        // A SEEKIN status goes out every time setUpData runs, including re-runs from
        // onMessageEvent and from sendEventMessageToService when the service is not running.
        val info = AudioInfo()
        info.audioStatus = MusicStatus.SEEKIN
        EventBusUtil.sendEvent(EventEntity(AudioCode.MSG_AUDIO_CONTROLER_CODE,info))
    }

    /**
     * A marquee only scrolls when the view is single-line and selected, so every flag here is set
     * together.
     */
    private fun setMarqueeText(tvMarqueeTip: TextView){
        tvMarqueeTip.ellipsize = TextUtils.TruncateAt.MARQUEE
        tvMarqueeTip.isSingleLine = true
        tvMarqueeTip.isSelected  = true
        tvMarqueeTip.isFocusable  = true
        tvMarqueeTip.isFocusableInTouchMode = true
    }


    override fun getData() {
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    /**
     * Opts into EventBus registration, which onMessageEvent needs to receive service events.
     */
    override val isRegisterEventBus: Boolean
        get() = true

    override fun refreshData() {
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // A drag sends SEEKBARTOUCH when it starts and SEEKBARUP with the target position when it
        // ends.
        sendEventMessageToService(MusicStatus.SEEKBARTOUCH)
    }

    /**
     * Looks the service up by class name. If the check throws, isA stays true and no re-setup
     * happens. If the service is not running, setUpData re-posts the current track state before
     * the command event is sent. seekTo is 0 unless a seek target is passed.
     */
    private fun sendEventMessageToService(status : MusicStatus,seekInt:Int = 0){
        val serviceClassName = "com.evdevan.lib_music.service.MusicService"
        var isA = true
        try {
            isA = ServiceUtils.isServiceRunning(this@AudioControllerActivity,serviceClassName)
        }catch (e:Exception){

       }

        if(!isA){
            setUpData()
        }

        val info = AudioInfo()
        info.audioStatus = status
        info.seekTo = seekInt
        EventBusUtil.sendEvent(EventEntity(AudioCode.MSG_AUDIO_CONTROLER_CODE,info))
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Maps the bar position to milliseconds. For example, progress 250 of max 1000 with a
        // 200000 ms track gives 0.25 * 200000 = 50000. onMessageEvent sets max to the duration, so
        // the result usually equals progress. Before the first buffering event,
        // chooseMusicDuration is 0, so seekTo is 0.
        var seekTo = seekBar!!.progress / (seekBar.max * 1.0) * chooseMusicDuration
        sendEventMessageToService(MusicStatus.SEEKBARUP,seekTo.toInt())
    }

    //分享窗口
    private fun setSharePop() {
        //分享
        if (!EmptyUtils.isEmpty(mainItem?.shareUrl)) {

            btnRight2.setBackgroundResource(R.mipmap.ic_share)
            sharePop = SharePop(this, this)
            sharePop?.setShareInfo(
                mainItem!!.title,
                mainItem!!.content,
                mainItem!!.shareUrl,
                if(EmptyUtils.isNotEmpty(mainItem?.coverUrl)) mainItem?.coverUrl!!  else mainItem?.coverUrls?.firstOrNull(),
                mainItem?.id,
                "AudioAlbum"
            )
        }
    }

    override fun finish() {
        super.finish()
        // The exit animation is applied right after finish so that it replaces the default
        // transition.
        overridePendingTransition(0, R.anim.act_out)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Previous and next clear isMusicStart, so play taps are ignored until the service
            // reports buffering again.
            R.id.audio_sub_sub -> {
                isMusicStart = false
                sendEventMessageToService(MusicStatus.LSAT)
            }
            R.id.audio_sub_play -> {
                if (isMusicStart){
                    sendEventMessageToService(MusicStatus.PLAYING)
                }
            }
            R.id.audio_sub_add -> {
                isMusicStart = false
                sendEventMessageToService(MusicStatus.NEXT)
            }
            R.id.audio_sub_add_15 -> {

                // Debounce for forward 15s. With taps at 0 ms, 600 ms and 1200 ms, the second is
                // dropped and the third is sent. Back 15s has no such check.
                if (System.currentTimeMillis() - mExitTime > 1000){
                    mExitTime = System.currentTimeMillis()
                    sendEventMessageToService(MusicStatus.GO15S)
                }
            }
            R.id.audio_sub_sub_15 -> {
                sendEventMessageToService(MusicStatus.BACK15S)
            }
            // Opens the album's full track page with mainItem and closes this controller.
            R.id.audio_sub_name -> {
                //进入播放时专辑全部内容页面
                val intent = Intent(this, AudioSubActivity::class.java)
                intent.putExtra("audioSub", mainItem)
                startActivity(intent)
                finish()
            }

            // Works only after the title-bar button has created the dialog, and only while the
            // weak reference still holds it. mainItem and its relDataId must be non-null here.
            R.id.btn_inform -> {
                informDialog?.let {
                    val dialog = it.get()
                    dialog?.inform(
                        Constans.AUDIOALBUM,
                        mainItem!!.relDataId!!,
                        if (mainItem != null) mainItem!!.shareUrl else null
                    )
                }
            }
            R.id.common_act_title_main_right -> {
                //举报
                this.informDialog = WeakReference(InformDialog(this,this))
                informDialog?.let {
                    val dialog = it.get()
                    dialog?.showNow(supportFragmentManager, "InformDialog")
                }
            }
            R.id.common_act_title_main_right2 -> {
                //分享
                sharePop?.showAtLocation(
                    window.decorView,
                    Gravity.BOTTOM,
                    0,
                    0
                )
            }
            R.id.common_act_title_main_right3 -> {
                // When not logged in, opens WechatLoginActivity with request code 401. Otherwise
                // the button toggles between removing and adding the collect, based on the shared
                // isCollect flag.
                if (!ExtUtils.isLogin()) {
                    toLogin()
                } else {
                    if (AudioSubActivity.isCollect) {
                        //取消收藏
                        delCollect(mainItem!!.relDataId!!)
                    } else {
                        //收藏
                        addCollect(mainItem!!.relDataId!!, "AudioAlbum")
                    }
                }
            }
        }
    }

    private fun toLogin() {
        val intent = Intent(this, WechatLoginActivity::class.java)
        startActivityForResult(intent, 401)
    }

    private fun delCollect(sourceId: String) {
        // On success, clears the shared collect flag and resets the icon. On error, both stay
        // unchanged.
        HttpMethod.getInstance()
            .delCollect(sourceId,
                ProgressSubscriber(this, true, object : SubscriberOnNextListenter<Any> {
                    override fun next(t: Any) {
                        AudioSubActivity.isCollect = false
                        btnRight3.setBackgroundResource(R.mipmap.ic_collet_normal)
                    }
                    override fun getErr(code: Int) {

                    }
                })
            )
    }
    private fun addCollect(sourceId: String, type: String){
        // On success, sets the shared collect flag and shows the pressed icon. On error, nothing
        // changes.
        HttpMethod.getInstance()
            .addCollect(sourceId, type, ProgressSubscriber(this, true, object :
                SubscriberOnNextListenter<Any> {
                override fun next(t: Any) {
                    AudioSubActivity.isCollect = true
                    btnRight3.setBackgroundResource(R.mipmap.ic_collet_press)
                }
                override fun getErr(code: Int) {

                }

            })
            )
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    //可以控制 播放/ 暂停,当切换音频时不做任何操作。
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event:EventEntity<AudioInfo>) {

        // For a buffering update, the secondary progress is duration * percent / 100; for example,
        // 180000 ms at 40 gives 72000. When isBuffer is false, the pause icon is shown. Max,
        // progress, both time labels and chooseMusicDuration are refreshed in every case.
        if (event.code == AudioCode.MSG_MSC_BUFFER){
            //如果在缓冲
            if (event.data.isBuffer){
                isMusicStart = true
            }
            if (event.data.isBuffer){
                findViewById<SeekBar>(R.id.audio_sub_seekbar).secondaryProgress = (event.data.duration * (event.data.percent/100.0)).toInt()
            }
            if(!event.data.isBuffer){
                findViewById<ImageView>(R.id.audio_sub_play).setImageResource(R.mipmap.ic_audio_pause)
            }
            findViewById<SeekBar>(R.id.audio_sub_seekbar).max = event.data.duration
            findViewById<SeekBar>(R.id.audio_sub_seekbar).progress = event.data.currentPosition

            findViewById<TextView>(R.id.audio_sub_seek_position).text = TimeFormater.formatMs(event.data.currentPosition)
            findViewById<TextView>(R.id.audio_sub_seek_duration).text = TimeFormater.formatMs(event.data.duration)
            chooseMusicDuration = event.data.duration
        }else if (event.code == AudioCode.MSG_MSC_CHOOSE){
            isMusicStart = false
        } else{
            //暂停可以播放,播放可以暂停
            if (event.code == AudioCode.MSG_AUDIO_ACT_AGAIN){
                isMusicStart = true
            }
            // The play icon is shown for pause, reopen and VIP callback events, and the pause icon
            // for any other code.
            findViewById<ImageView>(R.id.audio_sub_play).setImageResource(if (event.code == AudioCode.MSG_MSC_PAUSE || event.code == AudioCode.MSG_AUDIO_ACT_AGAIN || event.code == AudioCode.MSG_VIP_CALLBACK) R.mipmap.ic_audio_play else R.mipmap.ic_audio_pause )

            //播放和暂停以及重新打开APP时，刷新音线信息
            if (event.code == AudioCode.MSG_MSC_PLAYING  || event.code == AudioCode.MSG_AUDIO_ACT_AGAIN || event.code == AudioCode.MSG_VIP_CALLBACK|| !Constans.MUSICISSTART){
                subList = MusicService.realyAudios as ArrayList<SubBean>?
                subList?.forEachIndexed { index, subBean -> run{
                    subBean.isPlaying = index == event.data.playIngPosition
                } }
                setUpData()
                // After a VIP callback, both time labels are reset to zero after the refresh.
                if (event.code == AudioCode.MSG_VIP_CALLBACK){
                    findViewById<TextView>(R.id.audio_sub_seek_position).text = "00:00"
                    findViewById<TextView>(R.id.audio_sub_seek_duration).text ="00:00"
                }
            }
        }
    }
}
