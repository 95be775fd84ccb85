/*
 * Backs the cook-day editing screen with a combined permission request, creation of a cook and its
 * items, image upload and editing of an existing cook. Each request goes through HttpMethod with a
 * ProgressSubscriber and, on success, calls the matching EditCookDayContract.ModelListener method;
 * getErr calls nothing, so failures never reach the listener. The context is cast to Activity or
 * FragmentActivity and must be one of them.
 */
package com.solbero.jyb.mvp.modelImpl

import android.Manifest
import android.app.Activity
import android.content.Context
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.solbero.jyb.mvp.contract.EditCookDayContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.Serializable

import okhttp3.MultipartBody

class EditCookDayModelImpl(val context: Context, val listener: EditCookDayContract.ModelListener)  {
    /**
     * Storage read/write and camera, requested together.
     */
    private val pm = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    fun requestPermissions() {

        // One Permission covers all three; only a full grant calls requestPermissionsSuccess, and
        // both denial cases show the same toast.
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

    fun create(map: Map<String, Any?>) {
        // The String returned through createCook reaches createSuccess unchanged.
        HttpMethod.getInstance().createCook(map, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<String> {
            override fun next(t: String) {
                listener.createSuccess(t)
            }

            override fun getErr(i: Int) {

            }
        }))
    }

    fun createItem(map: Map<String, Any?>) {
        // Same flow as create, but through createCookItem and createItemSuccess.
        HttpMethod.getInstance().createCookItem(map, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<String> {
            override fun next(t: String) {
                listener.createItemSuccess(t)
            }

            override fun getErr(i: Int) {

            }
        }))
    }

    fun postImage(params: List<MultipartBody.Part>) {
        // The upload goes through getFileiInstans, not getInstance.
        HttpMethod.getFileiInstans().postImage(params, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<String> {
            override fun next(t: String) {
                listener.postImageSuccess(t)
            }

            override fun getErr(i: Int) {

            }
        }))
    }

    fun editCook(recipesId: String, map: Map<String, Any?>) {
        // Unlike create and createItem, editing also goes through getFileiInstans; the response
        // value is ignored and only editCookSuccess is signalled.
        HttpMethod.getFileiInstans().editCookItem(recipesId,map, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<Any> {
            override fun next(t: Any) {
                listener.editCookSuccess()
            }

            override fun getErr(i: Int) {

            }
        }))
    }
}
