/*
 * Relays notice-creation work between the view and AddNoticeModelImpl. The add, postImageQR and
 * requestPermissions calls hand their arguments to the model unchanged. The model reports back
 * through the ModelListener callbacks, which pass each result on to the view. A callback is
 * dropped if no view is attached at that moment.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context
import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.mvp.contract.AddNoticeContract
import com.solbero.jyb.mvp.modelImpl.AddNoticeModelImpl
import java.io.Serializable
import okhttp3.MultipartBody

class AddNoticePresenterImpl(context: Context) : BasePresenter<AddNoticeContract.View>(),
        AddNoticeContract.Presenter, AddNoticeContract.ModelListener {
    override fun addSuccess() {
        // The safe call means a missing view simply ignores the result.
        mView?.addSuccess()
    }

    override fun postImageSuccess(id: String) {
        mView?.postImageSuccess(id)
    }

    override fun requestPermissionsSuccess() {
        mView?.requestPermissionsSuccess()
    }

    override fun add(clazzIds: Array<String>, map: Map<String, Serializable>) {
        mModel.add(clazzIds, map)
    }

    override fun postImageQR(params: List<MultipartBody.Part>) {
        mModel.postImage(params)
    }

    override fun requestPermissions() {
        mModel.requestPermissions()
    }

    /**
     * The model is built on the first request and gets this presenter as its listener, so its
     * results come back here.
     */
    private val mModel: AddNoticeModelImpl by lazy { AddNoticeModelImpl(context, this) }

}
