/*
 * Uploads image parts, saves info maps and asks for storage and camera permissions, reporting each
 * outcome to the MyInfoContract listener. Network calls go through HttpMethod with a
 * ProgressSubscriber built from the context, so the context must be an Activity, and the
 * permission request also needs a FragmentActivity.
 */
package com.solbero.jyb.mvp.modelImpl

import android.Manifest
import android.app.Activity
import android.content.Context
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.mvp.contract.MyInfoContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.RetrofitLinkType
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.tbruyelle.rxpermissions2.RxPermissions

import okhttp3.MultipartBody

class MyInfoModelImpl(val context: Context,val listener: MyInfoContract.ModelListner) {
    /**
     * These three permissions are requested together in requestPermissions, and one combined
     * result covers all of them.
     */
    private val pm: Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA)

    fun postImage(params: List<MultipartBody.Part>) {
        // This uses the RETROFIT_FILE HttpMethod instance, unlike the other calls here, which use
        // getInstance() with no argument.
        HttpMethod.getInstance(RetrofitLinkType.RETROFIT_FILE).postImage(params,ProgressSubscriber((context as Activity),true,object :SubscriberOnNextListenter<String>{
            override fun next(t: String) {
                listener.postImageHeadSuccess(t)
            }

            override fun getErr(i: Int) {

            }

        }))
    }

    fun save( map:Map<String,String>) {
        HttpMethod.getInstance().saveInfo(map, ProgressSubscriber((context as Activity),true,object :SubscriberOnNextListenter<Any>{
            override fun next(t: Any?) {
                listener.saveSuccess()

                // The submitted username is cached under USERNAME only after the save succeeds; if
                // the map has no "username" key, map.get yields null and null is passed to
                // putString.
                BaseApplication.sp.putString(Constans.USERNAME,map.get("username"))
            }

            override fun getErr(i: Int) {
            }

        }))
    }


    fun saveBB(id:String,map:Map<String,String>) {
        HttpMethod.getInstance().saveBB(id,map, ProgressSubscriber((context as Activity),true,object :SubscriberOnNextListenter<Any>{
            override fun next(t: Any?) {
                // This shares saveSuccess with save but leaves the cached username unchanged.
                listener.saveSuccess()
            }

            override fun getErr(i: Int) {
            }

        }))
    }


    fun requestPermissions() {
        val rxPermissions =  RxPermissions((context  as FragmentActivity))
        // requestEachCombined emits one Permission for the whole pm array: granted only when every
        // permission is granted, and shouldShowRequestPermissionRationale when at least one was
        // denied without "don't ask again".
        val observable = rxPermissions.requestEachCombined(*pm)
            observable.subscribe({ permission ->//申请权限
                if (permission.granted) {
                    listener.requestPermissionsSuccess()
                } else if (permission.shouldShowRequestPermissionRationale) {

                    //无权限 用户上次没有勾选“不再显示”
                    Toast.makeText(context,"用户拒绝了权限可能导致部分功能无法使用",Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context,"用户拒绝了权限可能导致部分功能无法使用",Toast.LENGTH_SHORT).show()
                    // 用户点击了禁止并勾选了不再显示
                }
            })


    }


}
