/*
 * Hosts the home screen, where five bottom tabs share one container: each fragment is created on
 * first use and then hidden or shown, and tabs 2 to 4 send logged-out users to a login screen that
 * returns a result. On creation a version check may start an update flow, which asks for storage
 * permission before downloading. getData calls findBaby, which loads the bound children, picks the
 * current child in Constans, and builds the class and school id arrays that feed the fragments and
 * the push tags. An EventBus subscription, registered in initView and removed in onDestroy,
 * handles login, logout and music events and drives a mini player bar whose height is measured
 * once and passed to MainFragment.
 */
package com.solbero.jyb.mvp.ui.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import cn.jpush.android.api.JPushInterface
import com.example.codeutils.utils.AppUtils
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.KeyboardUtils
import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.MusicStatus
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.listener.CallBack
import com.solbero.jyb.model.bean.BindBean
import com.solbero.jyb.model.bean.Buffer
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.Message
import com.solbero.jyb.model.bean.MessageEvent
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.model.bean.SubBean
import com.solbero.jyb.model.bean.VersionBean
import com.solbero.jyb.mvp.contract.MessageFragmentContract
import com.solbero.jyb.mvp.service.MusicService
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.mvp.ui.fragment.BBMnagerFragment
import com.solbero.jyb.mvp.ui.fragment.FindFragment
import com.solbero.jyb.mvp.ui.fragment.home.MainFragment
import com.solbero.jyb.mvp.ui.fragment.message.MessageFragment
import com.solbero.jyb.mvp.ui.view.bottomView.BottomTab
import com.solbero.jyb.mvp.ui.view.bottomView.BottomTabNavigation
import com.solbero.jyb.mvp.ui.view.bottomView.TabItem
import com.solbero.jyb.mvp.ui.view.bottomView.TabItemView
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.util.UpdateManager
import com.solbero.jyb.view.fragment.MeFragment
import com.solbero.jyb.wedget.FadingEdgeRightTextView
import com.google.android.material.imageview.ShapeableImageView
import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import q.rorbin.badgeview.QBadgeView

class MainActivity : BaseActivity(), MessageFragmentContract.View, BottomTabNavigation.TabSelectedListener,
        CallBack {

    private var mainFragment: MainFragment? = null
    private var findFragment: FindFragment? = null
    private var bbManagerFragment: BBMnagerFragment? = null
    private var messageFragment: MessageFragment? = null
    private var meFragment: MeFragment? = null
    /**
     * Tab the user tapped before being sent to login, so a successful login result can open that
     * tab.
     */
    private var pressID = 0
    private var badge: QBadgeView? = null
    /**
     * Class ids of the current user, filled by setTClassAndSchool or setPClassAndSchool and passed
     * to the fragments and push tags.
     */
    var clazzs: Array<String?>? = null
    private var schools: Array<String?>? = null

    /**
     * Children returned by the last successful findBaby call; setPClassAndSchool dereferences it
     * with !!, so it must be set first.
     */
    var listChild: List<Student>? = null
    /**
     * Assigned only in upApp, and the permission launcher is started only from the callback built
     * there, so manager is set before the launcher reads it.
     */
    private lateinit var manager: UpdateManager

    /**
     * Keeps only the granted entries and opens the download dialog only when their count equals
     * Constans.pmStorage.size; e.g. two permissions requested with one denied gives 1 != 2, so a
     * toast is shown instead.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
    ) { map: Map<String, Boolean> ->
        val l: MutableMap<String, Boolean> = LinkedHashMap()
        for ((key, value) in map) {
            if (value) {
                l[key] = value
            }
        }
        if (l.size != Constans.pmStorage.size) {
            ToastUtils.showShortToast("用户拒绝了权限可能导致部分功能无法使用")
        } else {
            manager.showDownloadDialog()
        }
    }

    override fun initTitle() {
        hideTitleView()
        countHight()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkVerson()
        Constans.APPISSTART = true
    }

    private fun checkVerson() {
        // Sends the installed version name and picks the first returned entry whose systems equals
        // "1"; with a null list or no match, upApp receives null and returns at once, and errors
        // are ignored.
        HttpMethod.getInstance().checkVersion(AppUtils.getAppVersionName(this), ProgressSubscriber(this, false, object : SubscriberOnNextListenter<List<VersionBean?>?> {
            override fun next(t: List<VersionBean?>?) {
                var bean: VersionBean? = null
                if (t != null) {
                    for (o in t) {
                        if (o?.systems == "1") {
                            bean = o
                            break
                        }
                    }
                }
                upApp(bean)
            }

            override fun getErr(i: Int) {}
        }))
    }

    fun upApp(verSionBean: VersionBean?) {
        // A null or empty bean means there is no update to offer, so no files are deleted and no
        // dialog is shown.
        if (EmptyUtils.isEmpty(verSionBean)) {
            return
        }
        // Deletes earlier downloads under the save path before a new update dialog is built.
        UpdateManager.RecursionDeleteFile(File(UpdateManager.savePath))
        val s = "更新内容：\n${verSionBean?.content}"
        val context = this
        // The lambda runs when UpdateManager needs storage access; the result comes back to
        // requestPermissionLauncher, which opens the download dialog.
        manager = UpdateManager(context) {
            // 申请存储权限
            requestPermissionLauncher.launch(Constans.pmStorage)
        }
        manager.checkUpdateInfo(context, s, verSionBean?.apkPath, verSionBean?.versionNumber)
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        // Returns true only when no user is logged in; BaseActivity decides what that value means.
        return !ExtUtils.isLogin()
    }

    override fun initView() {
        // EventBus throws when the same subscriber registers twice, so the check keeps repeated
        // initView calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The badge attaches to view_3; the cast is needed because the builder calls return the
        // Badge interface.
        badge = QBadgeView(this)
                .bindTarget(findViewById(R.id.view_3))
                .setShowShadow(false)
                .setGravityOffset(0f, 0f, true) as QBadgeView

        // Rotates the cover image through a full turn; duration and infinite repeat are set in
        // showMusicView when the animation first starts.
        animator = ObjectAnimator.ofFloat(findViewById<ShapeableImageView>(R.id.music_image), "rotation", 0f, 360f)
        // Both heights can only be read after layout, so one-shot listeners store them in
        // Constans.RG_HEIGHT and musicViewHeight.
        getViewHeight(
            findViewById<View>(R.id.bg)
        )

        getViewHeight(
            findViewById<ConstraintLayout>(R.id.music_control_view)
        )


        // Tabs and the listener are installed only while the navigation is empty, so a second
        // initView adds neither duplicate tabs nor a second listener.
        if (findViewById<BottomTabNavigation>(R.id.include_main_rg).tabList.size <= 0) {
            findViewById<BottomTabNavigation>(R.id.include_main_rg).addOnTabSelectedListener(this)
            findViewById<BottomTabNavigation>(R.id.include_main_rg).setTabItems(tabList)
        }

        findViewById<ConstraintLayout>(R.id.music_control_view).setOnClickListener(this)
        findViewById<ImageView>(R.id.music_play).setOnClickListener(this)
        findViewById<ImageView>(R.id.music_close).setOnClickListener(this)
    }

    /**
     * Builds a new list on every read; the ids 0 to 4 match the positions handled in showFragment
     * and tabSelected.
     */
    private val tabList: List<TabItem>
        get() {
            val list: MutableList<TabItem> = ArrayList()
            list.add(BottomTab(0, "首页", R.mipmap.tab_main_1, R.mipmap.tab_main_2))
            list.add(BottomTab(1, "发现", R.mipmap.tab_find_1, R.mipmap.tab_find_2))
            list.add(BottomTab(2, "宝宝", R.mipmap.tab_bb_1, R.mipmap.tab_bb_2))
            list.add(BottomTab(3, "消息", R.mipmap.tab_message_1, R.mipmap.tab_message_2))
            list.add(BottomTab(4, "我的", R.mipmap.tab_me_1, R.mipmap.tab_me_2))
            return list
        }

    override fun setLayoutID(): Int {
        return R.layout.activity_main
    }

    override fun getData() {
        findBaby(false)
    }
    public fun addActive() {
        // Runs only when a user is logged in and a child is chosen; it posts school, student and
        // user ids and ignores both the result and errors.
        if (!ExtUtils.isLogin() || Constans.CHOOSEBB == null) {
            return
        }
        HttpMethod.getInstance().addActive(mutableMapOf("schoolId" to Constans.CHOOSEBB?.schoolId, "studentId" to Constans.CHOOSEBB?.studentId, "userId" to ExtUtils.queryUserId()), ProgressSubscriber(this, false, object : SubscriberOnNextListenter<Any?> {
            override fun next(t: Any?) {}
            override fun getErr(i: Int) {}
        }))
    }

    /**
     * hasNextLoad is false for the first load from getData and true for reloads after login,
     * binding or the fragment callback.
     */
    private fun findBaby(hasNextLoad: Boolean) {
        HttpMethod.getInstance().findBB(ProgressSubscriber(this, true, object : SubscriberOnNextListenter<BindBean?> {
            override fun next(t: BindBean?) {
                if (t == null) {
                    return
                }
                listChild = t.students
                // On first load, or when no child is chosen, picks the first child whose
                // bindStatus is not "UNBIND"; e.g. statuses [UNBIND, BIND] select the second
                // child, and all UNBIND gives null.
                if (!hasNextLoad || Constans.CHOOSEBB == null) {
                    val student = if (EmptyUtils.isNotEmpty(listChild)) listChild?.firstOrNull() { it.bindStatus != "UNBIND" } else null
                    Constans.CHOOSEBB = student
                }
                // With children present but none bound, opens CompleteActivity for the first
                // unbound child under request code 200; a success result there calls
                // findBaby(true).
                if (EmptyUtils.isEmpty(Constans.CHOOSEBB) && EmptyUtils.isNotEmpty(listChild)) {
                    val intent = Intent(this@MainActivity, CompleteActivity::class.java)
                    val o = listChild?.firstOrNull() { it.bindStatus == "UNBIND" }
                    intent.putExtra("child", o as Serializable?)
                    startActivityForResult(intent, 200)
                }

                // Teachers take ids from their employee record and parents from their children;
                // any other identity uses the employee path only when employees is not empty.
                if (ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) {
                    setTClassAndSchool(t)
                } else if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) {
                    setPClassAndSchool()
                } else {
                    if (t.employees.isNotEmpty()) {
                        setTClassAndSchool(t)
                    } else {
                        setPClassAndSchool()
                    }
                }
                // A reload pushes the new data into fragments that already exist, and ?. skips any
                // that were never shown; the first load hands off to initChild instead.
                if (hasNextLoad) {
                    setUpData()

                    mainFragment?.run {
                        changeUserInfo()
                        setSchools(this@MainActivity.schools)
                        setClazzs(this@MainActivity.clazzs)
                        refresh()
                    }
                    if (ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity && bbManagerFragment != null) {    //宝宝管理界面刷新
                        bbManagerFragment?.initView()
                    }
                    messageFragment?.getMessageList()      //消息更新
                    meFragment?.getData()
                } else {
                    initChild()
                }
                // Runs after the id arrays are rebuilt, so the push tags match this response.
                setTag()
            }

            override fun getErr(i: Int) {
                // initChild still runs on failure, so the first load goes on with whatever arrays
                // were set before.
                initChild()
            }
        }))
    }

    private fun setTClassAndSchool(t: BindBean) {
        // Only the first employee record is used: schools gets its single school id and clazzs
        // gets one id per class in that record.
        if (EmptyUtils.isNotEmpty(t.employees)) {
            Constans.JOB = t.employees[0].title
            Constans.TEACHERSCHOOLID = t.employees[0].schoolId
            Constans.TEACHERSCHOOLNAME = t.employees[0].schoolName
            Constans.CLASSS = t.employees[0].clazzes
            clazzs = arrayOfNulls(Constans.CLASSS!!.size)
            schools = arrayOfNulls(1)
            schools!![0] = t.employees[0].schoolId
            for (i in Constans.CLASSS!!.indices) {
                clazzs!![i] = Constans.CLASSS!![i].clazzId
            }
        }
    }

    private fun setPClassAndSchool() {
        var s: String? = ""
        var s1: String? = ""
        val l = ArrayList<String?>()
        val l1 = ArrayList<String?>()
        // Removes only consecutive duplicates, because each id is compared with the previous
        // child's id; e.g. class ids [A, A, B, A] give [A, B, A].
        for (i in listChild!!.indices) {
            if (s != listChild!![i].clazzId) {
                s = listChild!![i].clazzId
                l.add(s)
            }
            if (s1 != listChild!![i].schoolId) {
                s1 = listChild!![i].schoolId
                l1.add(s1)
            }
        }
        // Copies the collected ids into arrays sized to match, replacing any earlier arrays.
        clazzs = arrayOfNulls(l.size)
        schools = arrayOfNulls(l1.size)
        for (i in l.indices) {
            clazzs!![i] = l[i]
        }
        var i = 0
        while (i < l1.size) {
            schools!![i] = l1[i]
            i++
        }
    }

    override fun setUpData() {
        // Records activity, refreshes the unread badge, then reapplies tab selection and
        // visibility.
        addActive()
        getMessage()
        checkIndex()
    }

    /**
     * Holds the transaction that is being built; showFragment replaces it on every call.
     */
    private var transAction: FragmentTransaction? = null

    /**
     * Value passed to MainFragment by checkIndex.
     */
    private var identityIndex = 0

    private fun showFragment(position: Int) {
        // Resets the reselect counter that tabAgainClick reads; it is set to 1 when MainFragment
        // is created here, so the first reselect of tab 0 refreshes it.
        checkInThisNumber = 0
        index = position
        transAction = supportFragmentManager.beginTransaction()
        // Hides every fragment already created, so only the chosen one stays visible after the
        // commit.
        hideFragment(transAction)
        when (position) {
            0 -> if (mainFragment != null) {
                transAction!!.show(mainFragment!!)
                mainFragment?.changeUserInfo()
                mainFragment?.refresh()
            } else {
                mainFragment = MainFragment()
                mainFragment?.setIdentityCallBack(this)
                transAction!!.add(R.id.fragment_controller, mainFragment!!)
                checkInThisNumber = 1
            }

            1 -> if (findFragment != null) {
                transAction!!.show(findFragment!!)
                findFragment?.refresh()
            } else {
                findFragment = FindFragment()
                transAction!!.add(R.id.fragment_controller, findFragment!!)
            }

            2 -> if (bbManagerFragment != null) {
                transAction!!.show(bbManagerFragment!!)
                bbManagerFragment?.refresh()
            } else {
                bbManagerFragment = BBMnagerFragment()
                transAction!!.add(R.id.fragment_controller, bbManagerFragment!!)
            }

            3 -> if (messageFragment != null) {
                transAction!!.show(messageFragment!!)
                messageFragment?.refresh()
            } else {
                messageFragment = MessageFragment(this)
                transAction!!.add(R.id.fragment_controller, messageFragment!!)
            }

            4 -> if (meFragment != null) {
                transAction!!.show(meFragment!!)
                meFragment?.setBindInfo()
            } else {
                meFragment = MeFragment()
                transAction!!.add(R.id.fragment_controller, meFragment!!)
            }

            else -> {
            }
        }
        // Runs for every tab, so MainFragment and BBMnagerFragment always hold the latest
        // children, classes and schools once they exist.
        mainFragment?.setListChild(listChild)
        mainFragment?.setClazzs(clazzs)
        mainFragment?.setSchools(schools)
        bbManagerFragment?.setClazzs(clazzs)
        bbManagerFragment?.setSchools(schools)
        // Does not throw when the activity state is already saved, but the change may be lost if
        // the activity is later restored.
        transAction!!.commitAllowingStateLoss()
    }

    /**
     * Hides only fragments that exist; showFragment always passes a transaction that is not null.
     */
    private fun hideFragment(ft: FragmentTransaction?) {
        if (mainFragment != null) {
            ft!!.hide(mainFragment!!)
        }
        if (findFragment != null) {
            ft!!.hide(findFragment!!)
        }
        if (bbManagerFragment != null) {
            ft!!.hide(bbManagerFragment!!)
        }
        if (messageFragment != null) {
            ft!!.hide(messageFragment!!)
        }
        if (meFragment != null) {
            ft!!.hide(meFragment!!)
        }
    }

    fun checkIndex() {
        // Selects the tab stored in index; both branches set identityIndex to 1 and hide tab 2,
        // and only view_2 differs, visible for logged-in teachers.
        findViewById<BottomTabNavigation>(R.id.include_main_rg).setItemSelect(index)
        if (ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity && ExtUtils.isLogin()) {
            identityIndex = 1
            findViewById<BottomTabNavigation>(R.id.include_main_rg).setItemGone(2, true)
            findViewById<RelativeLayout>(R.id.view_2).visibility = View.VISIBLE
        } else {
            identityIndex = 1
            findViewById<BottomTabNavigation>(R.id.include_main_rg).setItemGone(2, true)
            findViewById<RelativeLayout>(R.id.view_2).visibility = View.GONE
        }
        // Dereferenced with !!, so MainFragment must already have been created by showFragment.
        mainFragment!!.setIdentityIndex(identityIndex)
    }

    /**
     * Position of the tab last shown; showFragment and onActivityResult set it, and checkIndex
     * selects it.
     */
    var index = 0

    /**
     * Time of the last back press that showed the exit toast, in milliseconds.
     */
    private var mExitTime: Long = 0
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentTime = System.currentTimeMillis()
            // Two back presses less than 2000 ms apart finish the activity; e.g. presses at 0 and
            // 1500 ms close it, while presses at 0 and 2500 ms only show the toast again.
            if (currentTime - mExitTime > 2000) {
                toastShow("再按一次退出")
                mExitTime = currentTime
            } else {
                finish()
            }
        }
        return false
    }

    /**
     * Counts reselect taps on the current tab since the last showFragment.
     */
    private var checkInThisNumber = 0

    /**
     * Called when an activity you launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional data
     * from it. The <var>resultCode</var> will be
     * [.RESULT_CANCELED] if the activity explicitly returned that,
     * didn't return any result, or crashed during its operation.
     *
     *
     * You will receive this call immediately before onResume() when your
     * activity is re-starting.
     *
     * @param requestCode The integer request code originally supplied to
     * startActivityForResult(), allowing you to identify who this
     * result came from.
     * @param resultCode  The integer result code returned by the child activity
     * through its setResult().
     * @param data        An Intent, which can return result data to the caller
     * (various data can be attached to Intent "extras").
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful login (request 100, result 100) opens the tab that started it; a cancelled
        // login falls back to tab 0.
        if (requestCode == 100 && resultCode == 100) {   //登陆成功
                index = pressID
                checkIndex()
                showFragment(index)
        } else if (requestCode == 100 && resultCode == 0) {      //登陆失败/取消
            index = 0
            checkIndex()
        } else if (requestCode == 401 && resultCode == 100) {
            pressID = 0
            index = 0
            checkIndex()
        } else if (requestCode == 400 && resultCode == 100) {

        } else if (requestCode == 200 && resultCode == 100) {    //绑定宝宝
            findBaby(true)
        }
    }

    /**
     * 跳转到登录页面
     */
    private fun toLogin(pressID: Int) {
        // Stores the target tab first, so the login result handler can open it.
        this.pressID = pressID
        val intent = Intent(this@MainActivity, WechatLoginActivity::class.java)
        startActivityForResult(intent, 100)
    }

    /**
     * 获取消息数量
     */
    private fun getMessage() {
        if (!ExtUtils.isLogin()) {
            return
        }
        // Only noReadNum from the response is used, and failures leave the badge unchanged.
        HttpMethod.getInstance().queryMSG(1, 1, ProgressSubscriber(this, false, object : SubscriberOnNextListenter<Message?> {
            override fun next(t: Message?) {
                if (t != null) {
                    setMessageNum(t.noReadNum)
                }
            }

            override fun getErr(i: Int) {}
        }))
    }

    private fun setMessageNum(noReadNum: Int) {
        val navigation = findViewById<BottomTabNavigation>(R.id.include_main_rg)
        // Shows the tab 3 marker only for a positive count; the count also goes to MessageFragment
        // if it exists.
        navigation?.setItemHasMessageTag(3, noReadNum > 0)
        messageFragment?.setNoticeNum(noReadNum)

    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Stops playback and reports the position as the activity ends.
        stopMusic()
    }

    fun stopMusic() {
        // The service is always stopped; a position is posted only for a logged-in user with a
        // playing item, and it becomes the text "null" when no buffer was received.
        stopService(Intent(this, MusicService::class.java))
        if (EmptyUtils.isEmpty(subList)) return
        val item = subList?.firstOrNull() { it.isPlaying == true }
        if (!EmptyUtils.isEmpty(item) && ExtUtils.isLogin()) {
            val list: MutableMap<String, String?> = mutableMapOf("albumId" to item?.mediaAlbumId, "itemRecord" to item?.id, "playRecord" to currentBuffer?.position.toString())
            HttpMethod.getInstance().postSubPosition(list, ProgressSubscriber(this, false, object : SubscriberOnNextListenter<Any?> {
                override fun next(t: Any?) {
                }

                override fun getErr(i: Int) {}
            }))
        }
    }

    /**
     * Height of the mini player plus the navigation bar, measured once; 0 means it has not been
     * measured yet.
     */
    private var musicViewHeight = 0

    /**
     * Created in initView; showMusicView dereferences it with !!.
     */
    private var animator: ObjectAnimator? = null
    /**
     * Push alias sequence number; setAlias passes the current value and then increments it, while
     * deleteAlias reuses the current value.
     */
    private var sequence = 1

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // On logout, clears the chosen child, returns to tab 0, hides tab 2, the badge and view_2,
        // and reloads MainFragment's data.
        if (event.msg == "退出登录") {
            Constans.CHOOSEBB = null
            findViewById<BottomTabNavigation>(R.id.include_main_rg).setItemSelect(0)
            findViewById<BottomTabNavigation>(R.id.include_main_rg).setItemGone(2, true)
            findViewById<BottomTabNavigation>(R.id.include_main_rg)?.setItemHasMessageTag(3, false)
            findViewById<RelativeLayout>(R.id.view_2).visibility = View.GONE
            mainFragment!!.getMainData(true)

            //解绑别名
            JPushInterface.deleteAlias(this, sequence)
            // The list is cleared before stopMusic, so no play position is posted after logout.
            subList = null
            stopMusic()
            showMusicView(false, event)
        } else if (event.msg == "登录成功") {
            // Reloads children and fragments, then links the push alias to the new user id.
            findBaby(true)
            //设置别名
            JPushInterface.setAlias(this, sequence++, ExtUtils.queryUserId())
        } else if (event.msg == "sub_title_change") {
            // Stores the new title and rewrites the bar text; any exception, for example when no
            // item is playing, is swallowed.
            if (audioSub != null) audioSub!!.title = event.name
            try {
                val tvName = findViewById<TextView>(R.id.music_content)
                if (tvName != null) tvName.text = "${subList?.first { it.isPlaying }!!.author}|${audioSub?.title}"
            }catch (e:Exception){}
        } else if (event.msg.toString() == "musicStatusBack") {
            // Both cases change only the bar's visibility and contents: "musicStatusBack" shows it
            // and the STOP status hides it.
            showMusicView(true, event)
        } else if (event.msg == MusicStatus.STOP.status) {
            showMusicView(false, event)
        }
    }

    fun showMusicView(show: Boolean, event: MessageEvent?) {
        findViewById<ConstraintLayout>(R.id.music_control_view).visibility = if (show) View.VISIBLE else View.GONE
        // If the height is not measured yet, measuring is scheduled and this call passes 0.
        if (musicViewHeight == 0) {
            getViewHeight(findViewById<ConstraintLayout>(R.id.music_control_view))
        }
        // MainFragment receives the bar height while the bar is shown and 0 once it is hidden.
        mainFragment!!.setMusicViewHeight(if (show) musicViewHeight else 0)
        // Without an event only visibility and height change; the fields below need its payload.
        if (EmptyUtils.isEmpty(event)) return
        // obj2 carries the current item and, for type 4 only, obj3 carries the buffer; types 1, 3
        // and 5 show the play icon and every other type shows pause.
        audioSub = event!!.obj2 as MainItemBean?
        if (event.type == 4) currentBuffer = event.obj3 as Buffer?
        findViewById<ImageView>(R.id.music_play).setImageResource(if (event.type == 1 || event.type == 3 || event.type == 5) R.mipmap.ic_play_small else R.mipmap.ic_pause_small)
        // A non-empty obj replaces subList, and cover, name and author come from the item marked
        // playing; first throws if no item is marked.
        if (EmptyUtils.isNotEmpty(event.obj)) {
            subList = event.obj as ArrayList<SubBean>?
            GlideUtil.getInstance().loadImageCenterCrop(this@MainActivity, subList?.first { it.isPlaying == true }!!.cover, findViewById<ShapeableImageView>(R.id.music_image))
            findViewById<FadingEdgeRightTextView>(R.id.music_title).text = subList?.first { it.isPlaying == true }!!.name
            findViewById<TextView>(R.id.music_content).text = "${subList?.first { it.isPlaying == true }!!.author}|${audioSub?.title}"

            // Starts the rotation only once and then leaves it running.
            if (!animator!!.isRunning) {
                animator!!.duration = 5000
                animator!!.repeatCount = Animation.INFINITE
                animator!!.start()
                Constans.MUSICISSTART = true
            }
        }
    }

    private fun getViewHeight(view: View) {
        // The listener removes itself after the first layout callback, so each height is read once
        // and the navigation bar height is added to it.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                when (view.id) {
                    R.id.bg -> Constans.RG_HEIGHT = findViewById<View>(R.id.bg).height + KeyboardUtils.getNavigationBarHeight(this@MainActivity)
                    R.id.music_control_view -> musicViewHeight = findViewById<ConstraintLayout>(R.id.music_control_view).height + KeyboardUtils.getNavigationBarHeight(this@MainActivity)
                }
                view.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })
    }

    /**
     * Last buffer received with a type 4 event; stopMusic reads its position.
     */
    private var currentBuffer: Buffer? = null
    /**
     * Starts empty; showMusicView replaces it and logout sets it to null.
     */
    private var subList: ArrayList<SubBean>? = ArrayList()

    private var audioSub: MainItemBean? = null

    /**
     * 请求权限成功
     */
    override fun requestPermissionsSuccess() {}

    /**
     * list Error
     */
    override fun getListError() {}
    override fun getMessageSuccess(message: Message?) {
        if (EmptyUtils.isNotEmpty(message)) {
            // Same badge rule as setMessageNum, applied when the contract delivers a message
            // count.
            findViewById<BottomTabNavigation>(R.id.include_main_rg).setItemHasMessageTag(3, message!!.noReadNum > 0)
        }
    }

    override fun refreshData() {}

    private fun setTag() {
        // Tags combine school ids, class ids and the user id, and the set drops duplicates; the !!
        // calls require every array entry to be non-null.
        val tag: MutableSet<String> = HashSet()
        schools?.forEach {
            tag.add(it!!)
        }
        clazzs?.forEach {
            tag.add(it!!)
        }
        tag.add(ExtUtils.queryUserId())
        JPushInterface.setTags(this, 0, tag)
    }

    override fun tabSelected(itemView: TabItemView, position: Int) {
        // Tabs 0 and 1 open without login; tabs 2 to 4 need a logged-in user and otherwise start
        // login; other positions are ignored.
        if (position == 0 || position == 1) {
            showFragment(position)
        } else if (position >= 2 && position <= 4) {
            if (ExtUtils.isLogin()) {
                showFragment(position)
            } else {
                toLogin(position)
            }
        }
    }

    override fun tabUnselected(itemView: TabItemView) {}
    override fun tabAgainClick(itemView: TabItemView, position: Int) {
        // Refreshes only after the tab has been reselected once since showFragment; e.g. after
        // showFragment(1) the first reselect just raises the counter to 1 and the second
        // refreshes. Tab 4 is never refreshed here.
        if (checkInThisNumber != 0) {
            when (position) {
                0 -> mainFragment?.refresh()
                1 ->findFragment?.refresh()
                2 ->bbManagerFragment?.refresh()
                3 -> messageFragment?.refresh()
            }
        }
        checkInThisNumber += 1
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Posts a PLAYING status event, and the subscribers that receive it handle playback.
            R.id.music_play -> {
                val event = MessageEvent()
                event.msg = MusicStatus.PLAYING.status
                EventBus.getDefault().post(event)
            }

            R.id.music_close -> {
                // Stops playback and hides the bar, and passes no event, so the bar's contents
                // stay unchanged.
                stopMusic()
                showMusicView(false, null)
            }

            R.id.music_control_view -> {
                // Passes the current item and the whole list to the full player screen.
                val intent = Intent(this@MainActivity, AudioControllerActivity::class.java)
                intent.putExtra("subInfo", audioSub as Serializable?)
                intent.putExtra("listAudio", subList as Serializable?)
                startActivity(intent)
                overridePendingTransition(R.anim.act_in, R.anim.bottom_silent)
            }
        }
    }

    /**
     * MainFragment calls this through setIdentityCallBack; position is ignored and the children
     * are reloaded.
     */
    override fun callBack(position: Int) {
        findBaby(true)
    }
}
