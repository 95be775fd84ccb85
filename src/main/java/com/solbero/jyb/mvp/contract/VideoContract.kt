/*
 * Defines the video screen's MVP contract. The presenter requests a page of videos, the school's
 * price, a payment, the user's like, like and talk counts, and posting talks and likes. Results
 * come back through ModelListener and View, which declare the same ten callbacks. queryError is
 * the only failure callback, and it carries no detail.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.BBVideo
import com.solbero.jyb.model.bean.GoodsInfo
import com.solbero.jyb.model.bean.LikeInfo
import com.solbero.jyb.model.bean.PayResult

/**
 *    desc   : 视频契约
 */
interface VideoContract {

    interface View : IBaseView {
        fun queryVideoSuccess(video: BBVideo, isVip:Boolean)
        fun queryError()
        fun queryPriceSuccess(info: GoodsInfo)
        fun paySuccess(result: PayResult)
        fun queryMyLikeSuccess(likeInfo: LikeInfo?)
        fun queryLikeNumSuccess(num: Int)
        fun queryTalkNumSuccess(num: Int)
        fun addTalkSuccess(uuid: String)
        fun addLikeSuccess(uuid: String)
        fun delLikeSuccess()
    }

    interface Presenter : IPresenter<View> {
        /**
         * clazzIds defaults to null in the interface. Kotlin forbids overriding functions from
         * declaring their own defaults, so a caller that omits it always passes null.
         */
        fun queryVideo(pageNo: Int, pageSize: Int, scene:String, schoolId:String, clazzId:String?, clazzIds: Array<String>? = null)
        fun queryPrice(schoolId: String)
        fun pay(map: Map<String, String>)
        fun queryMyLike(relatedId: String,userId: String)
        fun queryLikeNum(relatedId: String)
        fun queryTalkNum(relatedId: String)
        fun addTalk(map: Map<String, Any>)
        fun addLike(map: Map<String, String>)
        fun delLike(id: String)
    }

    interface ModelListener {
        fun queryError()
        fun queryVideoSuccess(video: BBVideo, isVip:Boolean)
        fun queryPriceSuccess(info: GoodsInfo)
        fun paySuccess(result: PayResult)
        fun queryMyLikeSuccess(likeInfo: LikeInfo?)
        fun queryLikeNumSuccess(num: Int)
        fun queryTalkNumSuccess(num: Int)
        fun addTalkSuccess(uuid: String)
        fun addLikeSuccess(uuid: String)
        fun delLikeSuccess()
    }

}
