/*
 * Loads data for a user screen: storage permissions, the profile, children, card binding, update
 * info, recharge goods and a Boolean from queryFaceOpen. Each is one HttpMethod call whose result
 * goes to a MeContract.ModelListener. requestPermissions starts checkVersion only once both
 * storage permissions are granted. getInfo also refreshes the cached sex and head picture in
 * BaseApplication.sp. The context must be a FragmentActivity for requestPermissions and an
 * Activity for the other calls.
 */
package com.solbero.jyb.mvp.modelImpl

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.example.codeutils.utils.AppUtils
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.BindBean
import com.solbero.jyb.model.bean.CardInfo
import com.solbero.jyb.model.bean.Goods
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.model.bean.VersionBean
import com.solbero.jyb.mvp.contract.MeContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.tbruyelle.rxpermissions2.RxPermissions

class MeModelImpl(val context: Context, val listener: MeContract.ModelListener) {
    private val pm =  arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)

    fun requestPermissions(){
        var permissions = RxPermissions(context as FragmentActivity)
        // requestEachCombined emits one merged result for both permissions. Its granted is true
        // only if both are granted, and shouldShowRequestPermissionRationale is true if at least
        // one was denied without a permanent refusal.
        permissions.requestEachCombined(*pm)
                .subscribe { permission ->
                    if (permission.granted) {
                        checkVersion()
                    }else if (permission.shouldShowRequestPermissionRationale) {
                        Toast.makeText(context, "用户拒绝了权限可能导致部分功能无法使用", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context, "用户拒绝了权限可能导致部分功能无法使用", Toast.LENGTH_SHORT).show()
                    }
        }
    }

    //获取用户信息
    fun getInfo() {
        HttpMethod.getInstance().getInfo(ProgressSubscriber(context as Activity, false, object : SubscriberOnNextListenter<UserInfoBean> {
            override fun next(t: UserInfoBean) {
                // The listener gets the bean before sex and head picture are cached. Code run from
                // getInfoSuccess that reads those sp keys therefore sees the previous values.
                listener.getInfoSuccess(t)
                BaseApplication.sp.putString(Constans.SEX, t.user.userSex)
                BaseApplication.sp.putString(Constans.USER_HEAD, t.user.userHeadPortait)
            }

            override fun getErr(code: Int) {
            }
        }))
    }

    //获取宝宝列表
    fun findBaby() {
        HttpMethod.getInstance().findBB(ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<BindBean> {
            override fun next(t: BindBean) {
                // Only the students list is forwarded, unlike MainModelImpl.findBaby, which passes
                // the whole BindBean.
                listener.findBabySuccess(t.students)
            }

            override fun getErr(code: Int) {

            }

        }))
    }

    //查询绑定的宝宝卡或家长卡
    fun queryBBCardIsBind(bbid: String, userId: String?) {
        // This overload sends no school id and parses a CardInfo. As in MainModelImpl, error code
        // 10008 becomes a success call with null, and other codes are dropped.
        HttpMethod.getInstance().queryBBCardIsBind(bbid, userId, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<CardInfo> {
            override fun next(t: CardInfo?) {
                listener.queryBBCardIsBindSuccess(t)
            }

            override fun getErr(code: Int) {
                if (code == 10008) listener.queryBBCardIsBindSuccess(null)
            }
        }))
    }


    //检查软件更新
    fun checkVersion() {
        // Sends the running app's version name from AppUtils. The reply list, which may be null,
        // goes to the listener unchanged.
        HttpMethod.getInstance().checkVersion(AppUtils.getAppVersionName(context), ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<List<VersionBean>> {
            override fun next(t: List<VersionBean>?) {
                listener.checkVersionSuccess(t)
            }

            override fun getErr(code: Int) {
            }

        }))
    }

    //获取充值项
    fun queryGoods(productType: String, schoolId: String?) {
        HttpMethod.getInstance().queryGoods(productType, schoolId, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<List<Goods>> {
            override fun next(t: List<Goods>?) {
                // A null body is dropped, so queryGoodsSuccess only ever receives a non-null list.
                if (t == null) return
                listener.queryGoodsSuccess(t)
            }

            override fun getErr(code: Int) {

            }

        }))
    }

    fun queryFaceOpen(schoolId: String?){
        HttpMethod.getInstance().queryFaceOpen(schoolId, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<Boolean>{
            override fun next(t: Boolean?) {
                // A null body is dropped, so queryFaceOpenSuccess gets a plain non-null Boolean.
                if (t==null) return
                listener.queryFaceOpenSuccess(t)
            }

            override fun getErr(code: Int) {

            }

        }))
    }


}
