/*
 * Uploads a head image and saves profile data by forwarding the view's requests to a lazily built
 * MyInfoModelImpl, then relays the upload, save and permission results back to the view.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context
import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.mvp.contract.MyInfoContract
import com.solbero.jyb.mvp.modelImpl.MyInfoModelImpl
import okhttp3.MultipartBody

class MyInfoPresenterImpl(context: Context) : BasePresenter<MyInfoContract.View>(),
        MyInfoContract.Presenter, MyInfoContract.ModelListner {

    private val mModel by lazy { MyInfoModelImpl(context, this) }

    override fun postImageHead(params: List<MultipartBody.Part>) {
        // The view-facing name postImageHead maps to the model's postImage, and the parts are
        // passed on as given.
        mModel.postImage(params)
    }

    override fun postImageHeadSuccess(id: String) {
        getMView()?.postImageHeadSuccess(id)
    }

    override fun save(map: Map<String, String>) {
        mModel.save(map)
    }

    override fun saveSuccess() {
        getMView()?.saveSuccess()
    }

    override fun saveBB(bbID: String, map: Map<String, String>) {
        mModel.saveBB(bbID, map)
    }

    override fun requestPermissions() {
        // Permission handling runs in the model; its success comes back through
        // requestPermissionsSuccess below.
        mModel.requestPermissions()
    }

    override fun requestPermissionsSuccess() {
        getMView()?.requestPermissionsSuccess()
    }

}
