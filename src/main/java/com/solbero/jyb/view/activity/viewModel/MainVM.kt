/*
 * Drives the main screen's data and tabs. It checks for an app update, loads the user's children,
 * and builds class and school id arrays from the bound ones. It registers those ids and the user
 * id as push tags, and switches four tab fragments inside one container. It also reports activity,
 * uploads the playback position when music stops, and fetches the unread message count. findBaby
 * fills listChild before setPClassAndSchool reads it. setTag and showFragment then read the clazzs
 * and schools arrays that setPClassAndSchool builds, and Constans.CHOOSEBB holds the chosen child
 * for the rest of the app.
 */
package com.solbero.jyb.view.activity.viewModel

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.MutableLiveData

import cn.jpush.android.api.JPushInterface

import com.example.codeutils.utils.AppUtils
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseViewModel
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.listener.CallBack
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.model.bean.SubBean
import com.solbero.jyb.model.bean.VersionBean
import com.solbero.jyb.mvp.ui.activity.CompleteActivity
import com.solbero.jyb.mvp.ui.view.bottomView.BottomTab
import com.solbero.jyb.mvp.ui.view.bottomView.TabItem
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.UpdateManager
import com.solbero.jyb.view.activity.MainActivity
import com.solbero.jyb.view.fragment.FindFragment
import com.solbero.jyb.view.fragment.MainFragment
import com.solbero.jyb.view.fragment.MeFragment
import com.solbero.jyb.view.fragment.MessageFragment
import com.evdevan.lib_music.entity.AudioInfo
import com.evdevan.lib_music.service.MusicService

import java.io.File

class MainVM : BaseViewModel() {

    lateinit var manager: UpdateManager
    /**
     * Position of the tab last passed to showFragment.
     */
    var index: Int = 0


    private var schools: Array<String?>? = null
    var clazzs: Array<String?>? = null
    var mainFragment: MainFragment? = null
    var findFragment: FindFragment? = null
    var messageFragment: MessageFragment? = null
    private var meFragment: MeFragment? = null
    private lateinit var transAction: FragmentTransaction
    var listChild: List<Student>? = null

    //是否更新
    var isUpdateApp: MutableLiveData<Boolean> = MutableLiveData()
    //孩子身份改变
    var changeIdentity: MutableLiveData<Boolean> = MutableLiveData()
    var subList: ArrayList<SubBean>? = arrayListOf()
    //音频
    var currentInfo: AudioInfo? = null

    //检查版本更新
    fun upDataVersion(ctx: AppCompatActivity) {
        launch(ctx, {
            // Keeps the first version entry whose systems field is "1". A null response or no
            // match gives null, and upApp then returns at once.
            val bean = HttpMethod.getInstance().checkVersion2(AppUtils.getAppVersionName(ctx))
                ?.firstOrNull { it.systems == "1" }
            upApp(ctx, bean)
        })
    }

    //查找孩子班级信息
    fun findBaby(ctx: AppCompatActivity, hasNextLoad: Boolean = false, nextReload: (Boolean) -> Unit, error: () -> Unit) {
        launch(ctx, {
            HttpMethod.getInstance().findBB()?.let {
                listChild = it.students
                // The chosen child is reset on a first load, or when none is chosen yet. A reload
                // keeps the current choice. For example, the list [A UNBIND, B bound] selects B,
                // and an all-UNBIND list selects null.
                if (!hasNextLoad || Constans.CHOOSEBB == null)
                    Constans.CHOOSEBB = if (EmptyUtils.isNotEmpty(listChild)) listChild?.firstOrNull { it.bindStatus != "UNBIND" } else null
                // A null choice with a non-empty list means every child is UNBIND, so the user is
                // sent to complete a child's details.
                if (EmptyUtils.isEmpty(Constans.CHOOSEBB) && EmptyUtils.isNotEmpty(listChild))
                    toCompleteActivity(ctx)
                // Only the patriarch identity rebuilds clazzs and schools. Other identities keep
                // the previous arrays, which setTag below still registers.
                if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity)
                    setPClassAndSchool()
                else
                    toast("错误的身份信息")
                nextReload(hasNextLoad)
                if (hasNextLoad) {
                    // Inside apply, schools and clazzs name the fragment's own properties, so the
                    // view model's arrays need the this@MainVM label.
                    mainFragment?.apply {

                        changeUserInfo()
                        schools = this@MainVM.schools?.requireNoNulls()
                        clazzs = this@MainVM.clazzs?.requireNoNulls()
                        refresh()
                    }

                    messageFragment?.getMessageList()
                    meFragment?.getData()
                }

                // Runs after setPClassAndSchool so the tags match the freshly built arrays.
                setTag(ctx)
            }
        }, {
            error()
        })
    }

    fun stopMusic(ctx: AppCompatActivity) {
        // The music service is stopped before any upload, even when nothing is playing.
        MusicService.actionStopService(ctx)
        if (EmptyUtils.isEmpty(subList)) return
        val bean = subList?.firstOrNull { it.isPlaying }
        if (!EmptyUtils.isEmpty(bean)) {
            if (ExtUtils.isLogin()) {
                // Upload happens only for a logged-in user with a playing item. It sends the album
                // id, item id and currentInfo's position as a string.
                val map= mutableMapOf("albumId" to bean!!.mediaAlbumId,
                        "itemRecord" to bean.id,
                        "playRecord" to currentInfo?.currentPosition.toString())
                launch(ctx, {
                    HttpMethod.getInstance().postSubPosition(map)
                })
            }
        }
    }


    //初始化班级信息
    private fun setPClassAndSchool() {
        val clazzList: ArrayList<String> = arrayListOf()
        val schoolList: ArrayList<String> = arrayListOf()
        var clazzId: String = ""
        var schoolId: String = ""
        // Compares each id with the last one added, not with the whole list, so only consecutive
        // repeats collapse. For example, classes [c1, c1, c2, c1] give [c1, c2, c1]. UNBIND
        // children are skipped and do not change the last-seen id.
        listChild!!.indices.forEach {
            if (clazzId != listChild!![it].clazzId && listChild!![it].bindStatus != "UNBIND") {
                clazzId = listChild!![it].clazzId
                clazzList.add(clazzId)
            }
            if (schoolId != listChild!![it].schoolId && listChild!![it].bindStatus != "UNBIND") {
                schoolId = listChild!![it].schoolId
                schoolList.add(schoolId)
            }
        }
        // Every slot is filled from the lists, so the requireNoNulls calls in findBaby and
        // showFragment do not throw on these arrays.
        clazzs = arrayOfNulls(clazzList.size)
        schools = arrayOfNulls(schoolList.size)
        clazzList.indices.forEach { ind ->
            clazzs!![ind] = clazzList[ind]
        }
        schoolList.indices.forEach { ind ->
            schools!![ind] = schoolList[ind]
        }

    }


    //设置推送监听的主题
    private fun setTag(ctx: Context) {
        // The HashSet merges repeats across schools, classes and the user id. Non-consecutive
        // repeats from setPClassAndSchool are therefore sent once.
        val hashSet: HashSet<String> = HashSet<String>()
        schools?.forEach {
            hashSet.add(it!!)
        }
        clazzs?.forEach {
            hashSet.add(it!!)
        }
        hashSet.add(ExtUtils.queryUserId())

        JPushInterface.setTags(ctx, 0, hashSet)
    }

    //跳转至新增孩子信息界面
    private fun toCompleteActivity(act: AppCompatActivity) {
        val intent = Intent(act, CompleteActivity::class.java)
        // Picks the first UNBIND child as the extra, or null if none. The activity cast requires
        // the caller to be MainActivity, and 200 is the request code.
        val child = listChild?.firstOrNull { it.bindStatus == "UNBIND" }
        intent.putExtra("child", child)
        (act as MainActivity).launchActivity(intent, 200)
    }

    internal fun upApp(ctx: Context, verSionBean: VersionBean?) {
        if (EmptyUtils.isEmpty(verSionBean))
            return
        // Clears earlier downloads under the save path before checking again.
        UpdateManager.RecursionDeleteFile(File(UpdateManager.savePath))
        var content = "更新内容：\n" + verSionBean?.content
        // When UpdateManager invokes this callback, isUpdateApp turns true for its observers.
        manager = UpdateManager(ctx) {
            isUpdateApp.value = true
        }
        manager.checkUpdateInfo(ctx, content, verSionBean?.apkPath, verSionBean?.versionNumber)
    }

    /**
     * Set to 1 only when showFragment creates the main fragment in that same call, otherwise 0.
     */
    var checkInThisNumber: Int = 0

    fun showFragment(act: FragmentActivity, position: Int) {
        checkInThisNumber = 0
        index = position
        // Each call opens a new transaction and hides every existing fragment. It then shows or
        // adds only the chosen one, so one tab is visible at a time. Fragments already present are
        // refreshed when shown, and new ones are added to fragment_controller.
        transAction = act.supportFragmentManager.beginTransaction()
        hideFragment(transAction)
        when (position) {
            0 -> if (mainFragment != null) {
                transAction.show(mainFragment!!)
                mainFragment!!.changeUserInfo()
                mainFragment?.refresh()
            } else {
                mainFragment = MainFragment()
                // Any callback from the main fragment, whatever its position argument, sets
                // changeIdentity to true.
                mainFragment?.identityCallBack = (object : CallBack {
                    override fun callBack(position: Int) {
                        changeIdentity.value = true
                    }
                })
                transAction.add(R.id.fragment_controller, mainFragment!!)
                checkInThisNumber = 1
            }
            1 -> if (findFragment != null) {
                transAction.show(findFragment!!)
                findFragment?.refresh()
            } else {
                findFragment = FindFragment()
                transAction.add(R.id.fragment_controller, findFragment!!)
            }
            2 -> if (messageFragment != null) {

                transAction.show(messageFragment!!)
                messageFragment?.refresh()
            } else {
                messageFragment = MessageFragment()
                transAction.add(R.id.fragment_controller, messageFragment!!)
            }
            3 -> if (meFragment != null) {
                transAction.show(meFragment!!)
                meFragment!!.setBindInfo()
            } else {
                meFragment = MeFragment()
                transAction.add(R.id.fragment_controller, meFragment!!)
            }
        }
        // Pushes the arrays into the main fragment on every tab switch, not just tab 0. When the
        // arrays are still null, the fragment receives null.
        mainFragment?.clazzs = clazzs?.requireNoNulls()
        mainFragment?.schools = schools?.requireNoNulls()
        // commitAllowingStateLoss lets the switch commit even after the activity saved its state,
        // at the cost that the change may be lost on restore.
        transAction.commitAllowingStateLoss()
    }

    private fun hideFragment(ft: FragmentTransaction) {
        if (mainFragment != null)
            ft.hide(mainFragment!!)
        if (findFragment != null)
            ft.hide(findFragment!!)
        if (messageFragment != null)
            ft.hide(messageFragment!!)
        if (meFragment != null)
            ft.hide(meFragment!!)
    }


    /**
     * Tab ids 0 to 3 line up with the position cases in showFragment. Each tab carries two icon
     * resources.
     */
    fun getTabList(): MutableList<TabItem> =
        mutableListOf<TabItem>(BottomTab(0, "首页", R.mipmap.tab_main_1, R.mipmap.tab_main_2),
            BottomTab(1, "发现", R.mipmap.tab_find_1, R.mipmap.tab_find_2),
            BottomTab(2, "消息", R.mipmap.tab_message_1, R.mipmap.tab_message_2),
            BottomTab(3, "我的", R.mipmap.tab_me_1, R.mipmap.tab_me_2))

    fun addActive(ctx: AppCompatActivity) {

        // Activity is reported only for a logged-in user who has a chosen child. The map carries
        // that child's school and student ids plus the user id.
        if (ExtUtils.isLogin() && Constans.CHOOSEBB != null) {
            val map = mutableMapOf("schoolId" to Constans.CHOOSEBB?.schoolId,
                "studentId" to Constans.CHOOSEBB?.studentId,
                "userId" to ExtUtils.queryUserId()
            )
            launch(ctx, {
                HttpMethod.getInstance().addActive2(map as Map<String, String>)
            })
        }


    }


    fun getMessage(ctx: AppCompatActivity, fuc: (Int) -> Unit) {
        if (!ExtUtils.isLogin())
            return
        launch(ctx, {
            // The unread count reaches the callback only when logged in and the response is
            // non-null.
            HttpMethod.getInstance().queryMSG2(1, 1)?.apply {
                fuc(noReadNum)
            }
        })

    }

}
