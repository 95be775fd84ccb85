/*
 * Relays video feed, like, comment, price and payment operations between a screen and
 * VideoModelImpl. Request methods called by the view pass their arguments unchanged to the model.
 * The model answers through the ModelListener callbacks, which this presenter implements and
 * forwards to the attached view. Every callback uses a null-safe call on mView, so a result that
 * arrives after the view is detached is dropped.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context

import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.BBVideo
import com.solbero.jyb.model.bean.GoodsInfo
import com.solbero.jyb.model.bean.LikeInfo
import com.solbero.jyb.model.bean.PayResult
import com.solbero.jyb.mvp.contract.VideoContract
import com.solbero.jyb.mvp.modelImpl.VideoModelImpl

class VideoPresenterImpl(context: Context) : BasePresenter<VideoContract.View>(), VideoContract.Presenter,
        VideoContract.ModelListener{

    /**
     * Built on the first request rather than at construction, with this presenter as its listener;
     * the context passed to the constructor is held by the lazy initializer until then.
     */
    private val mModel: VideoModelImpl by lazy { VideoModelImpl(context,this) }

    override fun queryVideoSuccess(video: BBVideo, isVip: Boolean) {
        mView?.queryVideoSuccess(video,isVip)

    }
    /**
     * The only failure callback in this presenter; it carries no detail, so the view cannot tell
     * from it which request failed.
     */
    override fun queryError() {
        mView?.queryError()
    }
    override fun addLikeSuccess(uuid: String) {
        mView?.addLikeSuccess(uuid)

    }
    override fun delLikeSuccess() {
        mView?.delLikeSuccess()
    }
    override fun addTalkSuccess(uuid: String) {
        mView?.addTalkSuccess(uuid)

    }
    override fun queryMyLikeSuccess(likeInfo: LikeInfo?) {
        mView?.queryMyLikeSuccess(likeInfo)
    }
    override fun queryLikeNumSuccess(num: Int) {
        mView?.queryLikeNumSuccess(num)
    }
    override fun queryTalkNumSuccess(num: Int) {
        mView?.queryTalkNumSuccess(num)
    }

    override fun queryPriceSuccess(info: GoodsInfo) {
        mView?.queryPriceSuccess(info)
    }

    override fun paySuccess(result: PayResult) {
        mView?.paySuccess(result)
    }

    /**
     * clazzId and clazzIds are nullable and reach the model as they are, null included, so any
     * choice between a single class and several is left to the model.
     */
    override fun queryVideo(
        pageNo: Int,
        pageSize: Int,
        scene: String,
        schoolId: String,
        clazzId: String?,
        clazzIds: Array<String>?
    ) {
        mModel.queryVideo(pageNo,pageSize,scene,schoolId,clazzId,clazzIds)
    }

    override fun addLike(map: Map<String, String>) {
        mModel.addLike(map)
    }

    override fun delLike(id: String) {
        mModel.delLike(id)
    }

    override fun addTalk(map:Map<String, Any>) {
        mModel.addTalk(map)
    }

    override fun queryMyLike(relatedId: String, userId: String) {
        mModel.queryMyLike(relatedId,userId)
    }

    override fun queryLikeNum(relatedId: String) {
        mModel.queryLikeNum(relatedId)
    }
    override fun queryTalkNum(relatedId: String) {
        mModel.queryTalkNum(relatedId)
    }

    override fun queryPrice(schoolId: String) {
        mModel.queryPrice(schoolId)
    }

    override fun pay(map: Map<String, String>) {
        mModel.pay(map)
    }
}
