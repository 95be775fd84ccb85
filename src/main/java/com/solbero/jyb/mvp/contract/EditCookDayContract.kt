/*
 * MVP contract for editing a day's recipe: the presenter uploads images, creates a recipe, creates
 * a single item, or edits a recipe by id. The view and the model listener mirror each other, with
 * one success callback per presenter call.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import okhttp3.MultipartBody
import java.io.Serializable

class EditCookDayContract {
    interface View: IBaseView{
        fun postImageSuccess(id: String)
        fun createSuccess(id: String)
        /**
         * Item creation reports its new id separately from recipe creation.
         */
        fun createItemSuccess(id: String)
        fun editCookSuccess()
    }
    interface ModelListener: IBaseView{
        fun postImageSuccess(id: String)
        fun createSuccess(id: String)
        fun createItemSuccess(id: String)
        fun editCookSuccess()
    }
    interface Presenter: IPresenter<View>{
        fun postImage(params: List<MultipartBody.Part>)
        fun create(map: Map<String, Any?>)
        fun createItem(map: Map<String, Any?>)
        fun editCook(recipesId:String, map: Map<String, Any?>)
    }
}
