/*
 * Fetches the notice class detail for a class, notice and read status, and requests the CALL_PHONE
 * permission, reporting both outcomes to the ReadDetailContract listener. The query result arrives
 * typed as Any and is cast to a List of ItemNotice before it reaches the listener.
 */
package com.solbero.jyb.mvp.modelImpl

import android.Manifest
import android.app.Activity
import android.content.Context
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.solbero.jyb.model.bean.ItemNotice
import com.solbero.jyb.mvp.contract.ReadDetailContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.tbruyelle.rxpermissions2.RxPermissions

class ReadDetailModelImpl(val context: Context, val listener: ReadDetailContract.ModelListener) {
    private val pm: Array<String> = arrayOf(Manifest.permission.CALL_PHONE)
    fun queryList(clazzId: String, noticeId: String, readStatus: String) {
        HttpMethod.getInstance().queryNoticeClassdetail(clazzId,noticeId,readStatus,ProgressSubscriber((context  as Activity),true,object : SubscriberOnNextListenter<Any>{
            override fun next(t: Any) {
                // Because the cast gives the argument the static type List, this call resolves to
                // the overload below instead of recursing. Erasure means only List itself is
                // checked: a non-List throws ClassCastException, and a wrong element type fails
                // only later, when an element is used.
                next(t as List<ItemNotice>)
            }

            fun next(t: List<ItemNotice>) {
                listener.queryListSuccess(t)
            }

            override fun getErr(i: Int) {
                listener.queryError()
            }

        }))
    }

    fun requestPermissions() {


        val rxPermissions =  RxPermissions((context  as FragmentActivity))
        val observable = rxPermissions.requestEachCombined(*pm)
        // With only one permission in pm, the combined result is just that permission's state, and
        // both denial branches show the same toast.
        observable.subscribe({ permission ->//申请权限
            if (permission.granted) {
                listener.requestPermissionsSuccess()
            } else if (permission.shouldShowRequestPermissionRationale) {

                //无权限 用户上次没有勾选“不再显示”
                Toast.makeText(context,"用户拒绝了权限可能导致部分功能无法使用", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context,"用户拒绝了权限可能导致部分功能无法使用", Toast.LENGTH_SHORT).show()
                // 用户点击了禁止并勾选了不再显示
            }
        })
    }

}
