/*
 * Passes cook-day editing requests (image upload, create, createItem, editCook and permission
 * checks) straight to EditCookDayModelImpl and relays each model callback to the attached view.
 * Requests go from view to presenter to model, and results return through the ModelListener
 * methods here to mView. The request methods return nothing, so the view learns of outcomes only
 * through these callbacks. A callback is dropped if no view is attached.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context
import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.mvp.contract.EditCookDayContract
import com.solbero.jyb.mvp.modelImpl.EditCookDayModelImpl
import java.io.Serializable
import okhttp3.MultipartBody

class EditCookDayPresenterImpl(context: Context) : BasePresenter<EditCookDayContract.View>(), EditCookDayContract.Presenter, EditCookDayContract.ModelListener {
    override fun postImageSuccess(id: String) {
        mView?.postImageSuccess(id)
    }

    override fun createSuccess(id: String) {
        // The id comes from the model and reaches the view unchanged.
        mView?.createSuccess(id)
    }

    override fun createItemSuccess(id: String) {
        mView?.createItemSuccess(id)
    }

    override fun editCookSuccess() {
        mView?.editCookSuccess()
    }

    override fun requestPermissionsSuccess() {
        mView?.requestPermissionsSuccess()
    }

    override fun requestPermissions() {
        mModel.requestPermissions()
    }

    override fun postImage(params: List<MultipartBody.Part>) {
        mModel.postImage(params)
    }

    override fun create(map: Map<String, Any?>) {
        mModel.create(map)
    }

    override fun createItem(map: Map<String, Any?>) {
        mModel.createItem(map)
    }

    override fun editCook(recipesId: String, map: Map<String, Any?>) {
        mModel.editCook(recipesId,map)
    }

    /**
     * The model is created once, on the first request, with this presenter as listener. The
     * constructor's context is captured here rather than stored in a field.
     */
    val mModel: EditCookDayModelImpl by lazy {
        EditCookDayModelImpl(context, this)
    }
}
