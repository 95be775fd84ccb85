/*
 * MVP contract for creating and editing a recipe: the presenter uploads images, creates a recipe,
 * lists its CookItem entries, publishes it, or edits it by recipe id. The model listener and the
 * view declare identical callbacks, so each presenter call has a success method on both sides.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.CookItem
import okhttp3.MultipartBody
import java.io.Serializable

interface EditCookContract {
    interface ModelListener: IBaseView{
        fun postImageSuccess(id: String)
        fun createSuccess(id: String)
        fun queryCookItemsSuccess(items: List<CookItem>)
        fun pushCookSuccess()
        fun editCookSuccess()
    }
    interface View: IBaseView{
        fun postImageSuccess(id: String)
        fun createSuccess(id: String)
        fun queryCookItemsSuccess(items: List<CookItem>)
        fun pushCookSuccess()
        fun editCookSuccess()
    }
    interface Presenter: IPresenter<View>{
        fun postImage(params: List<MultipartBody.Part>)
        /**
         * Values are nullable, so a field can be sent with a null value.
         */
        fun create(map: Map<String, Any?>)
        /**
         * Results return through queryCookItemsSuccess as a list of CookItem.
         */
        fun queryCookItems(recipeId: String)
        fun pushCook(recipeId: String)
        fun editCook(recipesId:String, map: Map<String, Any?>)
    }
}
