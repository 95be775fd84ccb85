/*
 * Connects the recipe editor view to EditCookModelIlpl. Image upload, recipe create and edit, item
 * lookup, publishing and permission requests go to the model unchanged. Each outcome returns
 * through a ModelListener method that forwards it to mView. The request methods return nothing, so
 * ids such as the one from createSuccess reach the view only through these callbacks. They are
 * dropped while no view is attached.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context
import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.CookItem
import com.solbero.jyb.mvp.contract.EditCookContract
import com.solbero.jyb.mvp.modelImpl.EditCookModelIlpl
import java.io.Serializable
import okhttp3.MultipartBody

class EditCookPresenterImpl(context: Context) : BasePresenter<EditCookContract.View>(), EditCookContract.Presenter, EditCookContract.ModelListener {
    override fun postImageSuccess(id: String) {
        mView?.postImageSuccess(id)
    }

    override fun createSuccess(id: String) {
        mView?.createSuccess(id)
    }

    override fun editCookSuccess() {
        mView?.editCookSuccess()
    }

    /**
     * The model's list is handed to the view as it is, and an empty list is passed on the same
     * way.
     */
    override fun queryCookItemsSuccess(items: List<CookItem>) {
        mView?.queryCookItemsSuccess(items)
    }

    override fun pushCookSuccess() {
        mView?.pushCookSuccess()
    }

    override fun requestPermissionsSuccess() {
        mView?.requestPermissionsSuccess()
    }

    override fun postImage(params: List<MultipartBody.Part>) {
        mModel.postImage(params)
    }

    override fun create(map: Map<String, Any?>) {
        mModel.create(map)
    }

    override fun editCook(recipesId: String, map: Map<String, Any?>) {
        mModel.editCook(recipesId, map)
    }

    override fun queryCookItems(recipeId: String) {
        // The recipe id is forwarded untouched, and the result arrives later through
        // queryCookItemsSuccess.
        mModel.queryCookItems(recipeId)
    }

    override fun pushCook(recipeId: String) {
        mModel.pushCook(recipeId)
    }

    override fun requestPermissions() {
        mModel.requestPermissions()
    }

    /**
     * The model is created lazily with this presenter as its listener, so none exists until the
     * first request is made.
     */
    private val mModel: EditCookModelIlpl by lazy {
        EditCookModelIlpl(context, this)
    }

}
