/*
 * Wraps the video sub-list screen's server calls: every method passes its arguments to the
 * HttpMethod singleton together with a ProgressSubscriber built on the screen's Activity, and
 * hands a successful result to the matching listener callback. Failures are ignored and reach the
 * listener as nothing, except in querySubRecord, which falls back to requesting the list. The like
 * and collect queries return before any request when no user is logged in. The only state held is
 * the context and the listener given at construction.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.LikeInfo
import com.solbero.jyb.model.bean.SubBean
import com.solbero.jyb.model.bean.SubRecord
import com.solbero.jyb.mvp.contract.VideoSubContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

import io.reactivex.observers.DisposableObserver

/**
 * content must really be an Activity: every request casts it for the ProgressSubscriber, and any
 * other Context throws ClassCastException at the call.
 */
class VideoSubModelImpl(val content: Context, val listener: VideoSubContract.ModelListener){

    /**
     * The list may arrive as null and is forwarded unchanged, so the listener must handle null.
     */
    fun queryList(id: String) {
        HttpMethod.getInstance().queryVideoSubList(id, ProgressSubscriber(content as Activity, true,
                object : SubscriberOnNextListenter<java.util.ArrayList<SubBean>> {
                    override fun next(t: java.util.ArrayList<SubBean>?) {
                        listener.queryListSuccess(t)
                    }

                    override fun getErr(code: Int) {

                    }
                }))
    }

    /**
     * The map is copied into a new mutable map before it is sent, so the caller's map is not
     * handed over itself.
     */
    fun addTalk(map: Map<String, Any>) {
        HttpMethod.getInstance().addTalk(map.toMutableMap(), ProgressSubscriber(content as Activity, true,
                object : SubscriberOnNextListenter<String> {
                    override fun next(t: String) {
                        listener.addTalkSuccess(t)
                    }

                    override fun getErr(code: Int) {

                    }
                }))
    }

    fun addLike(map: Map<String, String>) {
        HttpMethod.getInstance().addLike(map, ProgressSubscriber(content as Activity, true,
                object : SubscriberOnNextListenter<String> {
                    override fun next(t: String?) {
                        listener.addLikeSuccess(t)
                    }

                    override fun getErr(code: Int) {

                    }
                }))
    }

    /**
     * The server's reply string is discarded; delLikeSuccess carries no data.
     */
    fun delLike(id: String) {
        HttpMethod.getInstance().delLike(id, ProgressSubscriber(content as Activity, true,
                object : SubscriberOnNextListenter<String> {
                    override fun next(t: String?) {
                        listener.delLikeSuccess()
                    }

                    override fun getErr(code: Int) {

                    }
                }))
    }

    /**
     * If no user is logged in, no request is made and the listener gets no callback at all, so
     * callers must not wait on one.
     */
    fun queryMyLike(relatedId : String,userId: String) {
        if (!ExtUtils.isLogin()) {
            return
        }
        HttpMethod.getInstance().queryMyLike(relatedId,userId, ProgressSubscriber(content as Activity, true,
                object : SubscriberOnNextListenter<LikeInfo> {
                    override fun next(t: LikeInfo?) {
                        listener.queryMyLikeSuccess(t)
                    }

                    override fun getErr(code: Int) {

                    }
                }))
    }

    fun queryCollect(sourceId: String) {
        if (!ExtUtils.isLogin()) {
            return
        }
        HttpMethod.getInstance().queryCollect(sourceId, ProgressSubscriber(content as Activity, true,
                object : SubscriberOnNextListenter<Boolean?> {
                    // A null reply is dropped, so queryCollectSuccess only ever receives true or
                    // false.
                    override fun next(t: Boolean?) {
                        t?.let { listener.queryCollectSuccess(it) }
                    }

                    override fun getErr(code: Int) {

                    }
                }))

    }

    /**
     * The reply is untyped and passed on as is; the listener decides what it holds.
     */
    fun addCollect(sourceId: String, type: String) {
        HttpMethod.getInstance().addCollect(sourceId,type, ProgressSubscriber(content as Activity, true,
                object : SubscriberOnNextListenter<Any> {
                    override fun next(t: Any) {
                        listener.addCollectSuccess(t)
                    }

                    override fun getErr(code: Int) {

                    }
                }))
    }

    fun delCollect(sourceId: String) {
        HttpMethod.getInstance().delCollect(sourceId, ProgressSubscriber(content as Activity, true,
                object : SubscriberOnNextListenter<Any> {
                    override fun next(t: Any) {
                        listener.delCollectSuccess(t)
                    }

                    override fun getErr(code: Int) {

                    }
                }))
    }

    fun querySubRecord(id : String){
        HttpMethod.getInstance().querySubRecord(id, ProgressSubscriber(content as Activity, true,
                object : SubscriberOnNextListenter<SubRecord> {
                    override fun next(t: SubRecord?) {
                        listener.querySubRecordSuccess(t)
                    }

                    // The fallback reuses the same id, so after a failed record fetch the listener
                    // receives queryListSuccess instead of querySubRecordSuccess.
                    override fun getErr(code: Int) {
                        // 获取课程任务失败
                        queryList(id)
                    }
                }))
    }

}
