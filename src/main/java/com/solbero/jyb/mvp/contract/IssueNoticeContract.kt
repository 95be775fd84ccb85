package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.NoticeModel
import java.io.Serializable
import okhttp3.MultipartBody

/**
 * Declares posting a notice. Images are uploaded as multipart parts and answered with an array of
 * ids. A notice is added with class ids and a Serializable map, and notice models can be listed.
 * View and ModelListener declare the same three callbacks.
 */
interface IssueNoticeContract {

    interface Presenter : IPresenter<View> {
        fun postImage( params: List<MultipartBody.Part>)
        fun addNewNotice( clazzIds: Array<String>, map: Map<String, Serializable>)
        fun queryModelList()
    }

    interface View : IBaseView {
        fun postImageSuccess(id:Array<String>)
        fun addSuccess()
        fun queryModelListSuccess(list:List<NoticeModel>)
    }

    interface ModelListener : IBaseView {
        fun postImageSuccess(id:Array<String>)
        fun addSuccess()
        fun queryModelListSuccess(list:List<NoticeModel>)
    }
}
