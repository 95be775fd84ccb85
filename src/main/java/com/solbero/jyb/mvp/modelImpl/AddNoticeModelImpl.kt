/*
 * Runs the notice screen's network calls and its runtime permission request, and reports outcomes
 * to the given AddNoticeContract.ModelListener. Each call goes through HttpMethod with a
 * ProgressSubscriber whose next forwards the result to the listener, while getErr calls nothing.
 * The context is cast to Activity or FragmentActivity, so it must be one of them.
 */
package com.solbero.jyb.mvp.modelImpl

import android.Manifest
import android.app.Activity
import android.content.Context
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.solbero.jyb.mvp.contract.AddNoticeContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.Serializable

import okhttp3.MultipartBody

class AddNoticeModelImpl(val context: Context, val listener: AddNoticeContract.ModelListener) {


    /**
     * Requested as one combined set by requestPermissions.
     */
    private val pm = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    fun add(clazzIds: Array<String>?, map: Map<String, Serializable>) {
        // clazzIds may be null; the response value is ignored and only addSuccess is signalled.
        HttpMethod.getInstance().addNotice(clazzIds,map, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<Any> {
            override fun next(t: Any?) {
                listener.addSuccess()
            }

            override fun getErr(i: Int) {

            }

        }))
    }

    fun requestPermissions() {

        // requestEachCombined emits a single Permission for all three, granted only if every one
        // is granted; otherwise either denial branch shows the same toast.
        RxPermissions(context as FragmentActivity).requestEachCombined(*pm).subscribe(object : Consumer<Permission> {
            @Throws(Exception::class)
            override fun accept(permission: Permission) {
                if (permission.granted) {
                    listener.requestPermissionsSuccess()
                } else if (permission.shouldShowRequestPermissionRationale) {
                    Toast.makeText(context, "用户拒绝了权限可能导致部分功能无法使用", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "用户拒绝了权限可能导致部分功能无法使用", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    fun postImage(params: List<MultipartBody.Part>) {
        // The String handed to next goes to postImageSuccess unchanged.
        HttpMethod.getFileiInstans().postImage(params, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<String> {
            override fun next(t: String) {
                listener.postImageSuccess(t)
            }

            override fun getErr(i: Int) {

            }
        }))
    }

}
