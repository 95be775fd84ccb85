/*
 * Loads pages of the photo list as a MainBean and handles likes, talk entries and deletion, each
 * through one HttpMethod call whose success goes to the PhotoContract listener. Only queryPhoto
 * reports failure, through queryError. The context is cast to Activity for every
 * ProgressSubscriber, so it must be one.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.mvp.contract.PhotoContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class PhotoModelImpl(val context: Context, val listener: PhotoContract.ModelListener) {
    
    /**
     * stateType defaults to 0 and is passed as the first argument of queryPhotoList; delPhoto uses
     * the same default.
     */
    fun queryPhoto(clazzIds: String?, pageNo: Int, pageSize: Int, schoolId: String?, stateType: Int = 0) {
        HttpMethod.getInstance().queryPhotoList(stateType,clazzIds,pageNo,pageSize,schoolId, ProgressSubscriber((context as Activity),false,object : SubscriberOnNextListenter<MainBean>{
            override fun next(t: MainBean) {
                listener.queryPhotoSuccess(t)
            }

            override fun getErr(i: Int) {
                listener.queryError()
            }

        }))
    }

    fun addLike(map: Map<String, String>) {
        HttpMethod.getInstance().addLike(map, ProgressSubscriber((context  as Activity),false,object :SubscriberOnNextListenter<String>{
            override fun next(t: String) {
                listener.addLikeSuccess(t)
            }

            override fun getErr(i: Int) {
            }

        }))
    }

    fun delLike(id:String) {
        HttpMethod.getInstance().delLike(id, ProgressSubscriber((context  as Activity),false,object :SubscriberOnNextListenter<String>{
            override fun next(t: String?) {
                // The returned string is ignored here, while addLike passes its result on.
                listener.delLikeSuccess()
            }

            override fun getErr(i: Int) {
            }

        }))
    }

    fun addTalk(map: Map<String, Any>) {
        // toMutableMap copies the read-only map into a new MutableMap, so the caller's map is not
        // the object handed to addTalk.
        HttpMethod.getInstance().addTalk(map.toMutableMap(), ProgressSubscriber((context  as Activity),true,object :SubscriberOnNextListenter<String>{
            override fun next(t: String?) {
                listener.addTalkSuccess()
            }

            override fun getErr(i: Int) {
            }

        }))
    }

    fun delPhoto(id:String, stateType: Int = 0) {
        HttpMethod.getInstance().delPhoto(stateType,id, ProgressSubscriber((context  as Activity),true,object :SubscriberOnNextListenter<String>{
            override fun next(t: String?) {
                listener.delSuccess()
            }

            override fun getErr(i: Int) {
            }

        }))
    }

}
