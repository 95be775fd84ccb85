/*
 * Backs the new-photo screen with a combined permission request, a multi-image upload and adding
 * the photo entry. Each request goes through HttpMethod with a ProgressSubscriber whose next calls
 * one NewPhotoContract.ModelListener method; getErr does nothing, so only success is reported. The
 * context is cast to Activity or FragmentActivity and must be one of them.
 */
package com.solbero.jyb.mvp.modelImpl

import android.Manifest
import android.app.Activity
import android.content.Context
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.solbero.jyb.mvp.contract.NewPhotoContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.Serializable

import okhttp3.MultipartBody

class NewPhotoModelImpl(val context: Context, val listener: NewPhotoContract.ModelListener) {
    /**
     * Storage read/write and camera, requested as one set.
     */
    private val pm = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    fun requestPermissions() {

        // Only a full grant of all three calls requestPermissionsSuccess; both denial branches
        // show the same toast.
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
        // The subscriber expects an Array<String> from postImageList and forwards it whole to
        // postImageSuccess.
        HttpMethod.getFileiInstans().postImageList(params, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<Array<String>> {
            override fun next(t: Array<String>) {
                listener.postImageSuccess(t)
            }

            override fun getErr(i: Int) {

            }
        }))
    }

    fun addNewPhoto(stateType: Int,map: Map<String, Any?>) {
        // stateType is passed through to addPhoto; the String result is ignored and only
        // addSuccess is called.
        HttpMethod.getInstance().addPhoto(stateType,map, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<String> {
            override fun next(t: String?) {
                listener.addSuccess()
            }

            override fun getErr(i: Int) {

            }
        }))
    }

}
