/*
 * Backs the food detail and calendar screens with network calls: fetching cook data by date range
 * or by ID, liking, posting talks and collecting. Every method sends one request through the
 * HttpMethod singleton and relays the parsed success value to CookCalendarContract.ModelListener.
 * All error callbacks are empty, so failures produce no listener call. queryMyLike and
 * queryCollect first check ExtUtils.isLogin and send nothing when it is false; the write calls
 * make no such check. The Context must be an Activity, because each subscriber casts it.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.model.bean.CookBean
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.LikeInfo
import com.solbero.jyb.mvp.contract.CookCalendarContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

/**
 *    desc   : 进入详情impl
 */
class CookCalendarModelImpl(val context: Context, val listener: CookCalendarContract.ModelListener) {

    /**
     * 添加赞
     */
    fun addLike(map: Map<String, String>) {
        HttpMethod.getInstance()
                .addLike(map, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<String?> {
                    override fun next(t: String?) {
                        // The String result, possibly null, is passed to the listener unchanged.
                        listener.addLikeSuccess(t)
                    }
                    override fun getErr(i: Int) {

                    }
                }))
    }

    /**
     * 取消赞
     */
    fun delLike(id: String) {
        HttpMethod.getInstance()
                .delLike(id, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<String?> {
                    override fun next(t: String?) {
                        // The response is ignored; delLikeSuccess takes no argument.
                        listener.delLikeSuccess()
                    }
                    override fun getErr(i: Int) {

                    }
                }))
    }


    /**
     * 查询我的赞
     */
    fun queryMyLike(relatedId: String, userId: String) {
        // Without a login the method returns before any request, so queryMyLikeSuccess is not
        // called.
        if (!ExtUtils.isLogin()) return
        HttpMethod.getInstance()
                .queryMyLike(relatedId, userId, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<LikeInfo?> {
                    override fun next(t: LikeInfo?) {
                        listener.queryMyLikeSuccess(t)
                    }
                    override fun getErr(i: Int) {

                    }
                }))
    }

    /**
     * Both date strings and the optional clazzIds array go to queryCookByDate as given. The result
     * may be null, and it shares queryCookSuccess with queryCookById, so the listener cannot tell
     * which query answered.
     */
    fun queryCookByData(beginDate: String, endDate: String, clazzIds: Array<String>?, schoolId: String) {
        HttpMethod.getInstance()
                .queryCookByDate(beginDate, endDate, clazzIds, schoolId, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<CookBean?> {
                    override fun next(t: CookBean?) {
                        listener.queryCookSuccess(t)
                    }

                    override fun getErr(i: Int) {

                    }

                }))
    }

    /**
     * Unlike the date query, this subscriber is typed with a non-null CookBean.
     */
    fun queryCookById(relatedId: String) {
        HttpMethod.getInstance()
                .queryCookById(relatedId, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<CookBean> {
                    override fun next(t: CookBean) {
                        listener.queryCookSuccess(t)
                    }

                    override fun getErr(i: Int) {

                    }

                }))
    }

    fun addTalk(map: Map<String, Any>) {
        // toMutableMap copies the caller's read-only map into a new mutable map. Any change made
        // to the copy during the request leaves the caller's map untouched.
        HttpMethod.getInstance()
                .addTalk(map.toMutableMap(), ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<String> {
                    override fun next(t: String) {
                        listener.addTalkSuccess(t)
                    }

                    override fun getErr(i: Int) {

                    }

                }))
    }

    /**
     * 查询单个美食是否收藏
     */
    fun queryCollect(sourceId: String) {
        // When not logged in, no request is sent and queryCollectSuccess is not called.
        if (!ExtUtils.isLogin()) return
        HttpMethod.getInstance()
                .queryCollect(sourceId,ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<Boolean> {
                    override fun next(t: Boolean) {
                        listener.queryCollectSuccess(t)
                    }

                    override fun getErr(i: Int) {

                    }

                }))
    }

    fun addCollect(sourceId: String,type: String) {
        HttpMethod.getInstance()
                .addCollect(sourceId,type,ProgressSubscriber(context as Activity,true,object :SubscriberOnNextListenter<Any>{
                    // The add result is typed Any and passed through as is.
                    override fun next(t: Any) {
                        listener.addCollectSuccess(t)
                    }

                    override fun getErr(i: Int) {

                    }

                }))
    }

    fun delCollect(sourceId: String) {
        HttpMethod.getInstance()
                .delCollect(sourceId,ProgressSubscriber(context as Activity,true,object :SubscriberOnNextListenter<Any>{
                    // The remove result is likewise typed Any and forwarded without inspection.
                    override fun next(t: Any) {
                        listener.delCollectSuccess(t)
                    }

                    override fun getErr(i: Int) {

                    }

                }))
    }


}
