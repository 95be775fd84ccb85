/*
 * Relays VideoSubContract requests from the view to VideoSubModelImpl and hands each model result
 * back to the view. The presenter keeps no state beyond the lazily created model. That model
 * receives this object as its ModelListener, so every result comes back through one of the success
 * methods below. Those methods forward with a null-safe call on mView and do nothing once the view
 * is gone.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context

import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.LikeInfo
import com.solbero.jyb.model.bean.SubBean
import com.solbero.jyb.model.bean.SubRecord
import com.solbero.jyb.mvp.contract.VideoSubContract
import com.solbero.jyb.mvp.modelImpl.VideoSubModelImpl

class VideoSubPresenterImpl(context: Context) : BasePresenter<VideoSubContract.View>(), VideoSubContract.Presenter,
        VideoSubContract.ModelListener {

    /**
     * Created on first use; a request made before the view is attached still runs, but its result
     * is discarded if mView is null when it arrives.
     */
    private val mModel: VideoSubModelImpl by lazy { VideoSubModelImpl(context,this) }
    override fun queryListSuccess(subList: ArrayList<SubBean>?) {
        mView?.queryListSuccess(subList)

    }
    override fun addTalkSuccess(uuid: String) {
        mView?.addTalkSuccess(uuid)
    }
    override fun addLikeSuccess(id: String?) {
        mView?.addLikeSuccess(id)
    }

    override fun delLikeSuccess() {
        mView?.delLikeSuccess()
    }
    override fun queryMyLikeSuccess(likeInfo: LikeInfo?) {
        mView?.queryMyLikeSuccess(likeInfo)
    }
    override fun queryCollectSuccess(isCollect: Boolean) {
        mView?.queryCollectSuccess(isCollect)
    }

    /**
     * The result is typed Any and forwarded without a cast, so the view decides how to read it;
     * delCollectSuccess does the same.
     */
    override fun addCollectSuccess(isCollect: Any) {
        mView?.addCollectSuccess(isCollect)
    }

    override fun delCollectSuccess(isCollect: Any) {
        mView?.delCollectSuccess(isCollect)
    }
    override fun querySubRecordSuccess(subRecord: SubRecord?) {
        mView?.querySubRecordSuccess(subRecord)
    }

    override fun queryList(id: String) {
        mModel.queryList(id)
    }

    override fun addTalk(map: Map<String, Any>) {
        mModel.addTalk(map)
    }
    override fun addLike(map: Map<String, String>) {
        mModel.addLike(map)
    }

    override fun delLike(id: String) {
        mModel.delLike(id)
    }
    override fun queryMyLike(relatedId: String, userId: String) {
        mModel.queryMyLike(relatedId,userId)
    }

    override fun queryCollect(sourceId: String) {
        mModel.queryCollect(sourceId)
    }

    override fun addCollect(sourceId: String, type: String) {
        mModel.addCollect(sourceId,type)
    }

    override fun delCollect(sourceId: String) {
        mModel.delCollect(sourceId)
    }
    override fun querySubRecord(id: String) {
        mModel.querySubRecord(id)
    }
}
