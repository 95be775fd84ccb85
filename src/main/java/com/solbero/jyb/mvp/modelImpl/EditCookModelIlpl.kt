/*
 * Backs the cook editing screen with a combined permission request, image upload, creating or
 * editing a cook, loading its items and pushing it by id. Every request goes through HttpMethod
 * with a ProgressSubscriber whose next forwards to one EditCookContract.ModelListener method,
 * while getErr does nothing, so the listener hears only of success. The context is cast to
 * Activity or FragmentActivity and must be one of them.
 */
package com.solbero.jyb.mvp.modelImpl

import android.Manifest
import android.app.Activity
import android.content.Context
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.solbero.jyb.model.bean.CookItem
import com.solbero.jyb.mvp.contract.EditCookContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.Serializable

import okhttp3.MultipartBody

class EditCookModelIlpl(val context: Context, val listener: EditCookContract.ModelListener) {
    /**
     * Storage read/write and camera, asked for as one set.
     */
    private val pm = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    fun requestPermissions() {

        // The combined Permission is granted only when all three are; any denial shows the same
        // toast and skips the listener.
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
        // Uploads use getFileiInstans; the String from next goes to postImageSuccess unchanged.
        HttpMethod.getFileiInstans().postImage(params, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<String> {
            override fun next(t: String) {
                listener.postImageSuccess(t)
            }

            override fun getErr(i: Int) {

            }
        }))
    }



    fun create(map: Map<String, Any?>) {
        // The String from createCook reaches createSuccess unchanged.
        HttpMethod.getInstance()
                .createCook(map,ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<String> {
                    override fun next(t: String) {
                        listener.createSuccess(t)
                    }

                    override fun getErr(i: Int) {

                    }
                }))

    }

    fun editCook(recipesId: String, map: Map<String, Any?>) {
        // Only the success is passed on; the response value is dropped.
        HttpMethod.getInstance()
                .editCook(recipesId,map,ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<Any> {
                    override fun next(t: Any?) {
                        listener.editCookSuccess()
                    }

                    override fun getErr(i: Int) {

                    }
                }))
    }

    fun queryCookItems(recipeId: String) {
        HttpMethod.getInstance()
                .queryCookItems(recipeId,ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<Any> {
                    // Kotlin resolves this.next to the MutableList overload below as the more
                    // specific type; the cast is unchecked, so element types are not verified
                    // here, and a null o throws.
                    override fun next(o: Any?) {
                        this.next(o as MutableList<CookItem>)
                    }

                    // It has no override modifier, so it is reached only through the call above.
                    fun next(t: MutableList<CookItem>) {
                        listener.queryCookItemsSuccess(t)
                    }

                    override fun getErr(i: Int) {

                    }
                }))
    }

    fun pushCook(id: String) {
        // The id is sent as given; only pushCookSuccess is signalled.
        HttpMethod.getInstance()
                .pushCook(id,ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<Any> {
                    override fun next(t: Any?) {
                        listener.pushCookSuccess()
                    }

                    override fun getErr(i: Int) {

                    }
                }))
    }
}
