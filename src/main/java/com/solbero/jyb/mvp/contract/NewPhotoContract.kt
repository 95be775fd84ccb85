/*
 * MVP contract for adding new photos: the presenter uploads image parts and then adds the photo
 * record, with success reported to the view and the model listener through matching callbacks.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import okhttp3.MultipartBody
import java.io.Serializable

interface NewPhotoContract {
    interface View:IBaseView{
        fun addSuccess()

        /**
         * Upload success here delivers an array of ids rather than a single id.
         */
        fun postImageSuccess(id: Array<String>)
    }
    interface ModelListener:IBaseView{
        fun addSuccess()

        fun postImageSuccess(id: Array<String>)
    }
    interface Presenter:IPresenter<View>{
        fun addNewPhoto(stateType:Int,map: Map<String, Any?>)

        fun postImage(params: List<MultipartBody.Part>)
    }
}
