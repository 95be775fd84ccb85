/*
 * Runs the main screen: a bottom tab bar whose selections are passed to MainVM to show fragments,
 * with tabs 2 and 3 sent through a login screen first for users who are not logged in. After
 * initView registers the observers and tab items, getData loads baby data, and on success
 * setUpData fetches the unread count and re-selects the tab stored in mainVM.index. EventBus
 * events drive a mini audio bar at the bottom: its visibility, play or pause icon, spinning cover
 * and track text. pressID and mainVM.index carry the requested tab across the login round trip,
 * and audioSub holds the item whose audio is playing.
 */
package com.solbero.jyb.view.activity

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import cn.jpush.android.api.JPushInterface
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.EventBusUtil
import com.example.codeutils.utils.KeyboardUtils
import com.example.codeutils.utils.ToastUtils
import com.example.codeutils.utils.entity.EventEntity
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.common.ActivityRequestCode
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.EventCode
import com.solbero.jyb.databinding.ActivityMainBinding
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.MessageEvent
import com.solbero.jyb.model.bean.SubBean
import com.solbero.jyb.mvp.ui.activity.AudioControllerActivity
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.mvp.ui.view.bottomView.BottomTabNavigation.TabSelectedListener
import com.solbero.jyb.mvp.ui.view.bottomView.TabItemView
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.view.activity.viewModel.MainVM
import com.evdevan.lib_music.AudioCode
import com.evdevan.lib_music.entity.AudioInfo
import com.evdevan.lib_music.enumType.MusicStatus
import com.evdevan.lib_music.service.MusicService
import java.io.Serializable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseAct<ActivityMainBinding>(), TabSelectedListener {
    /**
     * Set from E_MAIN_BEAN events; it supplies the title in the audio bar text and is passed to
     * AudioControllerActivity.
     */
    private var audioSub: MainItemBean? = null
    /**
     * Spins the cover image from 0 to 360 degrees; duration and repeat are set only when playback
     * first starts in showMusicView.
     */
    private var animator: ObjectAnimator? = null
    val mainVM by lazy { ViewModelProvider(this).get(MainVM::class.java) }
    /**
     * Tab the user tapped before being sent to login, restored when login returns RESULT_OK.
     */
    private var pressID = 0
    private var sequence = 1 // 极光推送顺序
    /**
     * Control bar height plus navigation bar height, filled by a layout listener; it stays 0 until
     * the bar has been laid out.
     */
    var musicViewHeight: Int = 0
    override fun initTitle() {
        hideTitleView()
        // Both hideTitleView and countHight are inherited; they run during title setup, before
        // initView.
        countHight()

    }

    override fun setLayoutID(): ActivityMainBinding {
        return ActivityMainBinding.inflate(inflater)
    }

    override fun refreshData() {

    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        // Returns true when the user is not logged in.
        return !ExtUtils.isLogin()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainVM.upDataVersion(this)
        Constans.APPISSTART = true
    }

    override fun initView() {
        // A true value from the update check asks for storage permissions; the download dialog
        // opens only if both are granted.
        mainVM.isUpdateApp.observe(this, {
            if (it) requestPermissionLauncher.launch(pm)
        })
        mainVM.changeIdentity.observe(this, {
            if (it) {
                loadData(true)
            }
        })
        animator = ObjectAnimator.ofFloat(bd.audioView.musicImage, "rotation", 0f, 360f)

        getViewHeight(bd.bg)
        getViewHeight(bd.audioView.musicControlView)
        // Tab items are added only when the bar is still empty, so a second initView does not add
        // duplicate tabs or listeners.
        if (bd.includeMainRg.tabList.size <= 0) {
            bd.includeMainRg.apply {
                addOnTabSelectedListener(this@MainActivity)
                setTabItems(mainVM.getTabList())
            }
        }
        bd.audioView.musicControlView.setOnClickListener(this)
        bd.audioView.musicPlay.setOnClickListener(this)
        bd.audioView.musicClose.setOnClickListener(this)
    }

    override fun getData() {
        loadData()

    }

    /**
     * hasNextLoad is passed to findBaby; a true result leads to setUpData, while false or the
     * error callback leads to the inherited initChild.
     */
    private fun loadData(hasNextLoad: Boolean = false) {
        mainVM.findBaby(this, hasNextLoad, {
            if (it) {
                setUpData()
            } else {
                initChild()
            }

        }, {
            initChild()
        })

    }

    override fun setUpData() {
        mainVM.addActive(this@MainActivity)
        mainVM.getMessage(this) {
            setMessageNum(it)
        }

        checkIndex()
    }

    private fun checkIndex() {
        bd.includeMainRg.setItemSelect(mainVM.index)
    }

    override fun tabSelected(itemView: TabItemView?, position: Int) {
        when (position) {
            // Tabs 0 and 1 open without login; tabs 2 and 3 go to login first when there is no
            // user, and position is saved as pressID.
            0, 1 -> {
                mainVM.showFragment(this@MainActivity, position)
            }
            2, 3 -> {
                if (ExtUtils.isLogin()) {
                    mainVM.showFragment(this, position)
                } else {
                    toLogin(position)
                }
            }
        }

    }

    override fun tabUnselected(itemView: TabItemView?) {

    }

    override fun tabAgainClick(itemView: TabItemView?, position: Int) {
        // The counter starts at 0, so the first reselect only increments it. From the second one
        // on, tabs 0 to 2 refresh their fragment; tab 3 has no branch.
        if (mainVM.checkInThisNumber != 0) {
            when (position) {
                0 -> {
                    mainVM.mainFragment?.refresh()
                }
                1 -> {
                    mainVM.findFragment?.refresh()
                }
                2 -> {
                    mainVM.messageFragment?.refresh()
                }

            }

        }
        mainVM.checkInThisNumber++
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first back press always shows the toast. For example,
            // a press at time T stores T, and a second press before T+2000 ms calls finish.
            // Returning false leaves the key to other handlers.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                toastShow("再按一次退出")
                mExitTime = System.currentTimeMillis()
            } else {
                finish()
            }
        }
        return false
    }

    private var mExitTime: Long = 0
    override fun onActivityResult(result: ActivityResult) {
        super.onActivityResult(result)
        // requestCode is the value set by the inherited launchActivity, not a field of the result.
        when (requestCode) {
            ActivityRequestCode.REQUESTCODE_LOGIN -> {
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        // Successful login: select and show the tab that sent the user to login.
                        // Cancelled login: fall back to tab 0.
                        mainVM.index = pressID
                        checkIndex()
                        mainVM.showFragment(this@MainActivity, mainVM.index)
                    }
                    Activity.RESULT_CANCELED -> {
                        mainVM.index = 0
                        checkIndex()
                    }
                }

            }
            ActivityRequestCode.REQUESTCODE_LOGIN_AGAIN -> {
                if (result.resultCode == Activity.RESULT_CANCELED) {
                    pressID = 0
                    mainVM.index = pressID
                    checkIndex()
                }
            }
            // Request code 200 reloads data with hasNextLoad = true only when the returned result
            // code is 100.
            200 -> {
                if (result.resultCode == 100) {
                    loadData(true)
                }
            }
        }
    }

    fun setMessageNum(noReadNum: Int) {
        // Tab 2 gets the unread badge whenever the count is above zero, and the message fragment
        // gets the same number.
        bd.includeMainRg.setItemHasMessageTag(2, noReadNum > 0)
        mainVM.messageFragment?.setNoticeNum(noReadNum)
    }

    private fun toLogin(pressID: Int) {
        this@MainActivity.pressID = pressID
        launchActivity(
            Intent(this@MainActivity, WechatLoginActivity::class.java),
            ActivityRequestCode.REQUESTCODE_LOGIN
        )
    }

    override fun onDestroy() {
        // The animator is cancelled before super.onDestroy, and playback is stopped after it.
        animator?.cancel()
        super.onDestroy()
        mainVM.stopMusic(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Any) {
        if (event is MessageEvent) {
            // The logout message clears the chosen baby, resets the tabs and badge, reloads main
            // data, deletes the push alias and hides the audio bar. The login success message
            // reloads data and sets the alias to the user id.
            when (event.msg) {
                "退出登录" -> {
                    Constans.CHOOSEBB = null
                    bd.includeMainRg.setItemSelect(0)
                    bd.includeMainRg.setItemHasMessageTag(2, false)
                    mainVM.mainFragment!!.getMainData(true)
                    JPushInterface.deleteAlias(this, sequence)
                    mainVM.subList = null
                    mainVM.stopMusic(this)
                    showMusicView(false, 0, null)
                }
                "登录成功" -> {
                    loadData(true)
                    // sequence is passed and then incremented, so every alias call after login
                    // uses a new sequence number.
                    JPushInterface.setAlias(this, sequence++, ExtUtils.queryUserId())
                }

            }
        } else if (event is EventEntity<*>) {
            if (event.code == EventCode.E_MAIN_BEAN) {
                // An E_MAIN_BEAN event sets audioSub, and it may also carry no AudioInfo, so the
                // check below is a separate if.
                audioSub = event.getData() as MainItemBean?
            }
            if (event.getData() is AudioInfo) {
                val data: AudioInfo =
                    event.getData() as AudioInfo
                // Every audio code except MSG_MSC_STOP keeps the bar visible.
                val isVisible: Boolean = event.code != AudioCode.MSG_MSC_STOP
                showMusicView(isVisible, event.code, data)
            }

        }
    }

    // 展示底部按钮
    private fun showMusicView(isVisible: Boolean, code: Int, data: AudioInfo?) {

        bd.audioView.musicControlView.visibility =
            if (isVisible) View.VISIBLE else View.GONE
        // If the listener has not yet produced a height, another measurement is queued, and the
        // fragment receives 0 for this call.
        if (musicViewHeight == 0) {
            getViewHeight(bd.audioView.musicControlView)
        }
        mainVM.mainFragment!!.setMusicViewHeight(if (isVisible) musicViewHeight else 0)
        // Close and logout pass null data, so they stop here after hiding the bar and giving the
        // fragment 0 height.
        if (EmptyUtils.isEmpty(data)) return
        audioSub?.relDataId = data?.relDataId

        if (code == AudioCode.MSG_MSC_BUFFER) {
            mainVM.currentInfo = data
        }

        // Paused, replay and VIP callback codes show the play icon; any other code shows the pause
        // icon.
        bd.audioView.musicPlay.setImageResource(
            if (code == AudioCode.MSG_MSC_PAUSE || code == AudioCode.MSG_AUDIO_ACT_AGAIN || code == AudioCode.MSG_VIP_CALLBACK)
                R.mipmap.ic_play_small
            else
                R.mipmap.ic_pause_small
        )
        // The playlist and cover are rebuilt on playing, replay or VIP codes, or on any code
        // before playback first starts (MUSICISSTART false).
        if (code == AudioCode.MSG_MSC_PLAYING
            || code == AudioCode.MSG_AUDIO_ACT_AGAIN
            || code == AudioCode.MSG_VIP_CALLBACK
            || !Constans.MUSICISSTART
        ) {
            val realyAudios: List<SubBean> = MusicService.realyAudios as List<SubBean>
            mainVM.subList = realyAudios as ArrayList<SubBean>
            var subBean: SubBean? = null
            // Only the entry whose index equals data.playIngPosition is marked as playing and
            // chosen for the cover and text; if none matches, subBean stays null.
            mainVM.subList?.forEachIndexed { index, bean ->
                if (data != null && index == data.playIngPosition) {
                    bean.isPlaying = true
                    subBean = bean
                } else {
                    bean.isPlaying = false
                }
            }
            GlideUtil.getInstance()
                .loadImageCenterCrop(
                    this,
                    subBean?.cover,
                    bd.audioView.musicImage
                )
            bd.audioView.musicTitle.text = subBean?.name
            // Text has the form "author|title", using the track author and the title of audioSub.
            bd.audioView.musicContent.text = "${subBean?.author}|${audioSub?.title}"
            // Starting only when the animator is not already running keeps repeated events from
            // restarting the spin; one turn takes 5000 ms and repeats without end.
            if (!animator?.isRunning!!) {
                animator?.duration = 5000
                animator?.repeatCount = ValueAnimator.INFINITE
                animator?.start()
                Constans.MUSICISSTART = true
            }
        }
    }

    private fun getViewHeight(v: View) {
        // A one-shot layout listener: it reads the height after the first layout pass and then
        // removes itself.
        v.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Cases are matched by the view id. The bg height plus the navigation bar goes to
                // Constans.RG_HEIGHT, and the audio_view case sets musicViewHeight.
                when (v.id) {
                    R.id.bg -> {
                        Constans.RG_HEIGHT =
                            bd.bg.height + KeyboardUtils.getNavigationBarHeight(
                                this@MainActivity
                            )
                    }
                    R.id.audio_view -> {
                        musicViewHeight = (bd.audioView.musicControlView.height
                                + KeyboardUtils.getNavigationBarHeight(this@MainActivity))
                    }
                }

                v.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Close stops playback and hides the bar. Play sends a PLAYING control event over
            // EventBus instead of calling the service.
            R.id.music_close -> {
                mainVM.stopMusic(this)
                showMusicView(false, 0, null)
            }
            R.id.music_play -> {
                val info = AudioInfo()
                info.audioStatus = MusicStatus.PLAYING
                EventBusUtil.sendEvent(
                    EventEntity(
                        AudioCode.MSG_AUDIO_CONTROLER_CODE,
                        info
                    )
                )
            }
            R.id.audio_view -> {
                // The controller screen receives audioSub and the current playlist as Serializable
                // extras.
                val it = Intent(this@MainActivity, AudioControllerActivity::class.java)
                it.putExtra("subInfo", audioSub as Serializable?)
                it.putExtra("listAudio", mainVM.subList as Serializable?)
                startActivity(it)
                overridePendingTransition(
                    R.anim.act_in,
                    R.anim.bottom_silent
                )
            }
        }
    }

    override fun isRegisterEventBus(): Boolean {
        // Returns true so the base class registers this activity with EventBus for onMessageEvent.
        return true
    }

    private val pm = arrayOf(
        WRITE_EXTERNAL_STORAGE,
        READ_EXTERNAL_STORAGE
    )
    /**
     * It is registered in a property initializer because registerForActivityResult must be called
     * before the activity starts.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val allAreGranted = permissions.filter { it.value }
        // The dialog opens only if the number of granted entries equals the two requested
        // permissions.
        if (allAreGranted.size == pm.size) {
            mainVM.manager.showDownloadDialog()
        } else {
            ToastUtils.showShortToast("用户拒绝了权限可能导致部分功能无法使用")
        }
    }


}
