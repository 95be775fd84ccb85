/*
 * Serves the video screen: it loads pages of videos, adds and removes likes, posts comments, reads
 * like and comment counts, and handles pricing and payment. Each method sends one request through
 * the shared HttpMethod instance and answers through a matching VideoContract.ModelListener method
 * from a ProgressSubscriber callback, so results arrive after the call returns. queryVideo has two
 * paths. The 明厨亮灶 scene goes to a separate endpoint, and its camera list is rebuilt into the same
 * BBVideo shape that the general path delivers, so the listener always receives one type. The
 * methods keep no state between calls.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.model.bean.BBVideo
import com.solbero.jyb.model.bean.Cooker
import com.solbero.jyb.model.bean.CoustomVideoBean
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.GoodsInfo
import com.solbero.jyb.model.bean.ItemVideo
import com.solbero.jyb.model.bean.LikeInfo
import com.solbero.jyb.model.bean.NowTime
import com.solbero.jyb.model.bean.PageBean
import com.solbero.jyb.model.bean.PayResult
import com.solbero.jyb.mvp.contract.VideoContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class VideoModelImpl(val context: Context, val listener: VideoContract.ModelListener) {

    /**
     * clazzId and clazzIds are used only on the general path. The 明厨亮灶 path sends just pageNo,
     * pageSize and schoolId.
     */
    fun queryVideo(
        pageNo: Int, pageSize: Int, scene: String, schoolId: String,
        clazzId: String?, clazzIds: Array<String>? = null
    ) {
        // This is an exact string comparison, so any other scene text falls through to the general
        // queryVideo endpoint.
        if (scene == "明厨亮灶") {  //明厨亮灶
            HttpMethod.getInstance().queryCooker(pageNo, pageSize, schoolId, ProgressSubscriber(context as Activity, false, object : SubscriberOnNextListenter<List<Cooker>> {
                override fun next(t: List<Cooker>) {
                    // Each Cooker becomes one ItemVideo: its id becomes uuid, videoType is set to
                    // 1, and its single flowUrl is wrapped in a one-element list. Order is kept,
                    // so the item at index i matches t[i].
                    val list = mutableListOf<ItemVideo>()
                    for (index in t.indices) {
                        val item = ItemVideo()
                        item.uuid = t[index].id
                        item.videoType = 1
                        item.vedioURLs = arrayListOf(t[index].flowUrl)
                        list.add(item)
                    }
                    // A full page may have a next one; the player pages through the stream addresses.
                    val page = PageBean(pageNo, pageSize, t.size, if (t.size < pageSize) pageNo else pageNo + 1)
                    // With pageSize 10 and pageNo 3, ten results give a PageBean whose fourth
                    // argument is 4, while seven results keep it at 3. The same flowUrl values
                    // appear twice, once as a plain list and once inside the items. The next list
                    // is empty, NowTime carries the device clock in milliseconds, and the last
                    // argument is 0. Both paths pass true as the listener's second argument.
                    listener.queryVideoSuccess(BBVideo(page, t.map { it.flowUrl }, list, listOf(), NowTime("", "", 0, System.currentTimeMillis()), 0), true)
                }

                override fun getErr(code: Int) {
                    listener.queryError()
                }
            }))
        } else
            HttpMethod.getInstance()
                    .queryVideo(
                            false, pageNo, pageSize, scene, schoolId, clazzId, clazzIds,
                            ProgressSubscriber(
                                    context as Activity,
                                    false,
                                    object : SubscriberOnNextListenter<Any> {
                                        // The callback takes Any so it can accept either a
                                        // CoustomVideoBean wrapper, whose t field is unwrapped
                                        // first, or a BBVideo directly. Either cast throws
                                        // ClassCastException if the payload is not a BBVideo.
                                        override fun next(t: Any) {
                                            if (t is CoustomVideoBean<*>) {
                                                listener.queryVideoSuccess(t.t as BBVideo, true)
                                            } else {
                                                listener.queryVideoSuccess(t as BBVideo, true)
                                            }
                                        }

                                        override fun getErr(code: Int) {
                                            listener.queryError()
                                        }
                                    })
                    )

    }

    /**
     * The map is sent unchanged, and the String from the server goes straight to addLikeSuccess.
     */
    fun addLike(map: Map<String, String>) {

        HttpMethod.getInstance().addLike(map,
                ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<String> {
                    override fun next(t: String) {
                        listener.addLikeSuccess(t)
                    }

                    override fun getErr(code: Int) {

                    }

                })
        )
    }

    fun delLike(id: String) {

        HttpMethod.getInstance().delLike(id,
                ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<String> {
                    // The response body may be null and is not read. Only the fact that the call
                    // succeeded reaches the listener.
                    override fun next(t: String?) {
                        listener.delLikeSuccess()
                    }

                    override fun getErr(code: Int) {

                    }

                })
        )
    }

    /**
     * toMutableMap copies the entries into a new mutable map, so the request receives a map
     * separate from the caller's.
     */
    fun addTalk(map: Map<String, Any>) {
        HttpMethod.getInstance()
            .addTalk(
                    map.toMutableMap(),
                    ProgressSubscriber(
                            context as Activity,
                            true,
                            object : SubscriberOnNextListenter<String> {
                                override fun next(t: String) {
                                    listener.addTalkSuccess(t)
                                }

                                override fun getErr(code: Int) {

                                }

                            })
            )
    }

    fun queryMyLike(relatedId: String, userId: String) {

        // Without a logged-in user, no request is sent and no listener method runs, so the caller
        // gets no answer at all in that case.
        if (!ExtUtils.isLogin())
            return

        HttpMethod.getInstance().queryMyLike(
                relatedId, userId,
                ProgressSubscriber(
                        context as Activity,
                        false,
                        object : SubscriberOnNextListenter<LikeInfo> {
                            // A null LikeInfo is passed through as is, so queryMyLikeSuccess must
                            // accept null.
                            override fun next(t: LikeInfo?) {
                                listener.queryMyLikeSuccess(t)
                            }

                            override fun getErr(code: Int) {
                            }

                        })
        )

    }

    fun queryLikeNum(relatedId: String) {

        HttpMethod.getInstance()
                .queryLikeNum(
                        relatedId,
                        ProgressSubscriber(
                                context as Activity,
                                false,
                                object : SubscriberOnNextListenter<Int> {
                                    // The count arrives as an Int and is forwarded unchanged to
                                    // queryLikeNumSuccess.
                                    override fun next(t: Int) {
                                        listener.queryLikeNumSuccess(t)
                                    }

                                    override fun getErr(code: Int) {
                                    }

                                })
                )
    }

    /**
     * A fixed true is sent alongside the related id, and the Int count is forwarded unchanged to
     * queryTalkNumSuccess.
     */
    fun queryTalkNum(relatedId: String) {

        HttpMethod.getInstance()
                .queryTalkNum(
                        relatedId, true,
                        ProgressSubscriber(
                                context as Activity,
                                false,
                                object : SubscriberOnNextListenter<Int> {
                                    override fun next(t: Int) {
                                        listener.queryTalkNumSuccess(t)
                                    }

                                    override fun getErr(code: Int) {
                                    }

                                })
                )
    }

    fun queryPrice(schoolId: String) {

        HttpMethod.getInstance()
                .queryPrice(
                        schoolId,
                        ProgressSubscriber(
                                context as Activity,
                                true,
                                object : SubscriberOnNextListenter<GoodsInfo> {
                                    // The GoodsInfo for the school is forwarded whole to
                                    // queryPriceSuccess.
                                    override fun next(t: GoodsInfo) {
                                        listener.queryPriceSuccess(t)
                                    }

                                    override fun getErr(code: Int) {

                                    }

                                })
                )
    }

    /**
     * The caller fills the payment map, which is sent unchanged, and the PayResult is forwarded
     * whole to paySuccess.
     */
    fun pay(map: Map<String, String>) {
        HttpMethod.getInstance()
                .pay(
                        map,
                        ProgressSubscriber(
                                context as Activity,
                                true,
                                object : SubscriberOnNextListenter<PayResult> {
                                    override fun next(t: PayResult) {
                                        listener.paySuccess(t)
                                    }

                                    override fun getErr(code: Int) {

                                    }

                                })
                )
    }

}
