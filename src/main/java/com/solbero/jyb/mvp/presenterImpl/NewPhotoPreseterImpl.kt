/*
 * Forwards new-photo requests (image upload, adding a photo entry and permissions) to
 * NewPhotoModelImpl and relays its callbacks to the attached view. A callback is dropped if mView
 * is null. The requests return nothing, so results arrive only through the listener methods.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context
import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.mvp.contract.NewPhotoContract
import com.solbero.jyb.mvp.modelImpl.NewPhotoModelImpl
import java.io.Serializable
import okhttp3.MultipartBody

class NewPhotoPreseterImpl(context: Context) : BasePresenter<NewPhotoContract.View>(),
        NewPhotoContract.Presenter, NewPhotoContract.ModelListener {

    /**
     * The model reports an array of ids, which is passed to the view unchanged.
     */
    override fun postImageSuccess(id: Array<String>) {
        mView?.postImageSuccess(id)
    }

    override fun addSuccess() {
        mView?.addSuccess()
    }

    override fun requestPermissionsSuccess() {
        mView?.requestPermissionsSuccess()
    }

    override fun postImage(params: List<MultipartBody.Part>) {
        mModel.postImage(params)
    }

    override fun addNewPhoto(stateType: Int, map: Map<String, Any?>) {
        mModel.addNewPhoto(stateType, map)
    }

    override fun requestPermissions() {
        mModel.requestPermissions()
    }

    /**
     * The model is built on first use and holds this presenter as the target of its callbacks.
     */
    private val mModel: NewPhotoModelImpl by lazy { NewPhotoModelImpl(context, this) }
}
