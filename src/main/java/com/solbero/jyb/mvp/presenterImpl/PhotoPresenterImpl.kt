/*
 * Relays between the photo screen and PhotoModelImpl: requests from the view go straight to the
 * model, and the model answers through the listener methods here, which hand each result to the
 * attached view. If mView is null when a reply arrives, the safe call skips it and that result is
 * lost.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context

import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.mvp.contract.PhotoContract
import com.solbero.jyb.mvp.modelImpl.PhotoModelImpl

class PhotoPresenterImpl(context: Context) : BasePresenter<PhotoContract.View>(), PhotoContract.Presenter,
        PhotoContract.ModelListener {

    /**
     * Built lazily on the first request, with this presenter as the model's listener so every
     * reply routes back here.
     */
    private val mModel by lazy { PhotoModelImpl(context, this) }

    override fun requestPermissionsSuccess() {
    }

    override fun queryPhotoSuccess(photo: MainBean) {
        mView?.queryPhotoSuccess(photo)
    }

    override fun queryError() {
        mView?.queryError()
    }

    override fun addLikeSuccess(uuid: String) {
        mView?.addLikeSuccess(uuid)

    }

    override fun delLikeSuccess() {
        mView?.delLikeSuccess()
    }

    override fun addTalkSuccess() {
        mView?.addTalkSuccess()
    }

    override fun delSuccess() {
        mView?.delSuccess()
    }

    override fun queryPhoto(clazzIds: String?, pageNo: Int, pageSize: Int, schoolId: String?) {
        mModel.queryPhoto(clazzIds, pageNo, pageSize, schoolId)
    }

    override fun addLike(map: Map<String, String>) {
        mModel.addLike(map)
    }

    override fun delLike(id: String) {
        mModel.delLike(id)
    }

    override fun addTalk(map: Map<String, Any>) {
        mModel.addTalk(map)
    }

    override fun delPhoto(id: String) {
        mModel.delPhoto(id)
    }

    /** The older album screen (mvp ClassPhotoActivity), where stateType 1 is the food posts. */
    fun queryPhoto(stateType: Int, clazzIds: Array<String?>, pageNo: Int, pageSize: Int, schoolId: String?) =
        mModel.queryPhoto(clazzIds.joinToString(","), pageNo, pageSize, schoolId, stateType)

    /**
     * Like the overload above, passes stateType through to the model; that overload joins the
     * clazzIds array with commas, so ["3", "7"] becomes "3,7".
     */
    fun delPhoto(stateType: Int, id: String) = mModel.delPhoto(id, stateType)

}
