package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.MainBean

/**
 * Declares paged photo queries by class and school id, deleting a photo, adding or removing a
 * like, and adding a talk. Each call has a matching success callback, and only the query also has
 * an error callback. View and ModelListener declare the same six callbacks.
 */
interface PhotoContract {

    interface Presenter : IPresenter<View> {
        /**
         * clazzIds and schoolId are single nullable Strings here, not arrays as in the notice
         * query.
         */
        fun queryPhoto(
                clazzIds: String?,
                pageNo: Int,
                pageSize: Int,
                schoolId: String?
        )

        fun delPhoto(id: String)
        fun addLike(map: Map<String, String>)
        fun delLike(id: String)
        fun addTalk(map: Map<String, Any>)
    }

    interface View : IBaseView {
        fun queryPhotoSuccess(photo: MainBean)
        fun queryError()
        fun delSuccess()
        /**
         * Adding a like yields a uuid string, while the other mutations report success without
         * data.
         */
        fun addLikeSuccess(uuid: String)
        fun delLikeSuccess()
        fun addTalkSuccess()
    }

    interface ModelListener : IBaseView {
        fun queryPhotoSuccess(photo: MainBean)
        fun queryError()
        fun delSuccess()
        fun addLikeSuccess(uuid: String)
        fun delLikeSuccess()
        fun addTalkSuccess()
    }
}
