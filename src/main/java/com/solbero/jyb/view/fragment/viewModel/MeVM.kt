/*
 * Backs a user-profile screen by fetching account, version, goods and school settings from
 * `HttpMethod` and publishing the results through `MutableLiveData` fields. Most calls run inside
 * `BaseViewModel.launch` with the activity. `queryFaceOpen` instead passes a `ProgressSubscriber`
 * callback. `checkVersion` hands the matching `VersionBean` to `upApp`, which deletes files under
 * the update save path and builds an `UpdateManager` whose callback sets `isUpdateApp` to true.
 */
package com.solbero.jyb.view.fragment.viewModel

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.example.codeutils.utils.AppUtils
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.base.BaseViewModel
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.Goods
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.model.bean.VersionBean
import com.solbero.jyb.model.bean.Vip
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.mvp.ui.activity.bindBB.BBInfoWebActivity
import com.solbero.jyb.util.UpdateManager
import com.solbero.jyb.view.activity.bbVideo.activity.SchoolOpenHintActivity

import java.io.File

class MeVM : BaseViewModel() {
    /**
     * Assigned only in `upApp` once a non-empty bean arrives, so reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var manager: UpdateManager
    var vip: List<Vip>? = null

    var userInfo = MutableLiveData<UserInfoBean>()

    var isUpdateApp = MutableLiveData<Boolean>()
    var goods = MutableLiveData<List<Goods>>()
    var isFaceOpen = MutableLiveData<Boolean>()//当前用户所在的学校是否开启人脸识别

    fun getInfo(act: FragmentActivity) {
        launch(act, {
            val bean = HttpMethod.getInstance().getInfo()
            // `vip` is a plain field, not LiveData, so reading it before `getInfo` completes gives
            // null; it is set before userInfo, whose observer reads it.
            vip = bean?.userVips
            userInfo.value = bean
            // A null bean or null user writes null values for both keys.
            BaseApplication.sp.putString(Constans.SEX, bean?.user?.userSex)
            BaseApplication.sp.putString(Constans.USER_HEAD, bean?.user?.userHeadPortait)
        })
    }

    fun checkVersion(act: FragmentActivity) {
        launch(act, {
            // The current version name goes to the server, and the reply is a list of per-system
            // entries.
            val chedkVersion = HttpMethod.getInstance().checkVersion2(AppUtils.getAppVersionName(act))

            // 取第一个 systems 为 "1" 的版本信息
            val bean: VersionBean? = chedkVersion?.firstOrNull { it.systems == "1" }

            // When no entry matches, `bean` is null and `upApp` returns at once.
            upApp(act, bean)
        })
    }

    fun queryGoods(act: FragmentActivity, productType: String, schoolId: String?) {
        launch(act, {
            val data: List<Goods>? = HttpMethod.getInstance().queryGoods(productType, schoolId)
            // A null reply leaves `goods` unchanged, so observers keep the previous list, while an
            // empty list is still posted.
            data?.let {
                goods.value = data
            }
        })
    }

    fun querySchoolVideoProtocol(act: FragmentActivity, schoolId: String?) {
        // Only a non-empty `schoolId` reaches the request, so the hint screen opens without a
        // network call otherwise.
        if (EmptyUtils.isEmpty(schoolId)){
            act.startActivity(Intent(act,SchoolOpenHintActivity::class.java))
        }else {
            launch(act,{
                val querySchoolVideoProtocol = HttpMethod.getInstance().querySchoolVideoProtocol(schoolId!!)
                if (querySchoolVideoProtocol.isOpen == 1) {
                    BBInfoWebActivity.intentActionFroResult(act, 3,-1)
                } else {
                    act.startActivity(Intent(act, SchoolOpenHintActivity::class.java))
                }
            })

        }

    }

    fun queryFaceOpen(act: Activity, schoolId: String?) {
        HttpMethod.getInstance().queryFaceOpen(schoolId, ProgressSubscriber(act, true, object : SubscriberOnNextListenter<Boolean?> {
            override fun next(t: Boolean?) {
                // A null result is dropped and `isFaceOpen` keeps its old value; `getErr` ignores
                // errors too.
                t ?: return
                isFaceOpen.value = t
            }

            override fun getErr(i: Int) {}
        }))
    }

    internal fun upApp(ctx: Context, verSionBean: VersionBean?) {
        if (EmptyUtils.isEmpty(verSionBean)) {
            return
        }
        // 首先删除本地可能已经存在的apk
        UpdateManager.RecursionDeleteFile(File(UpdateManager.savePath))
        val updateContent = "更新内容：\n" + verSionBean?.content
        // Each call replaces any earlier manager, and only its callback marks `isUpdateApp`.
        manager = UpdateManager(ctx) { isUpdateApp.value = true }
        // A false return means no update is shown, so the user is told the app is current.
        if (!manager.checkUpdateInfo(ctx, updateContent, verSionBean?.apkPath, verSionBean?.versionNumber)) {
            ToastUtils.showShortToast("恭喜，已经是最新版本")
        }
    }
}
