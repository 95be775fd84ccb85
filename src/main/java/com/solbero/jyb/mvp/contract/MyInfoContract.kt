package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import okhttp3.MultipartBody

/**
 * Declares saving fields as a string map, uploading a head image as multipart parts, and saving
 * under a bbID. Neither View nor the listener, spelled ModelListner, has a callback of its own for
 * saveBB.
 */
interface MyInfoContract {

    interface Presenter : IPresenter<View> {
        fun save(map: Map<String, String>)
        fun postImageHead(params: List<MultipartBody.Part>)
        fun saveBB(bbID: String, map: Map<String, String>)
    }

    interface View : IBaseView {
        fun saveSuccess()
        fun postImageHeadSuccess(id: String)
    }

    interface ModelListner : IBaseView {
        fun saveSuccess()
        fun postImageHeadSuccess(id: String)
    }
}
