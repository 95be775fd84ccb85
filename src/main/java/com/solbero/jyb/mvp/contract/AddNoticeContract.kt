/*
 * MVP contract for adding a notice: the presenter submits notice data or image upload parts, and
 * success comes back through matching callbacks on the view and the model listener.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import okhttp3.MultipartBody
import java.io.Serializable

interface AddNoticeContract {
    interface View:IBaseView{
        fun addSuccess()
        fun postImageSuccess(id: String)

    }
    interface ModelListener:IBaseView{
        fun addSuccess()
        fun postImageSuccess(id: String)
    }
    interface Presenter:IPresenter<View>{
        /**
         * The same field map is sent with an array of class ids.
         */
        fun add(clazzIds: Array<String>, map: Map<String, Serializable>)
        fun postImageQR(params: List<MultipartBody.Part>)
    }
}
