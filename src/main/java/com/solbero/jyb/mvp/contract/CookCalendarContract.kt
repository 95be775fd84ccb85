package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.CookBean
import com.solbero.jyb.model.bean.LikeInfo

/**
 * Declares the presenter calls and callbacks for a cook entry: querying by date range, class ids
 * and school, or by related id; checking and toggling the user's like; checking and toggling a
 * collect mark; and adding a talk. Each presenter call has a callback with a similar name, and
 * ModelListener repeats View's eight callbacks exactly.
 */
interface CookCalendarContract {

    interface Presenter : IPresenter<View> {
        /**
         * clazzIds is nullable while both dates and schoolId are not, so implementations must
         * handle a missing class list.
         */
        fun queryCookByData(
            beginDate: String,
            endDate: String,
            clazzIds: Array<String>?,
            schoolId: String
        )

        fun queryCookById(relatedId: String)
        fun queryMyLike(relatedId: String, userId: String)
        fun addLike(map: Map<String, String>)
        fun delLike(id: String)
        fun queryCollect(sourceId: String)
        fun addCollect(sourceId: String, type: String)
        fun delCollect(sourceId: String)
        fun addTalk(map: Map<String, Any>)
    }

    interface View : IBaseView {
        /**
         * The cook result, like info and new like id may all be null, so callers need null checks.
         */
        fun queryCookSuccess(cookBean: CookBean?)
        fun queryMyLikeSuccess(likeInfo: LikeInfo?)
        fun addLikeSuccess(id: String?)
        fun delLikeSuccess()
        fun queryCollectSuccess(isCollect: Boolean)
        /**
         * Adding and removing a collect report an Any, unlike the Boolean from
         * queryCollectSuccess, so receivers must check the type.
         */
        fun addCollectSuccess(isCollect: Any)
        fun delCollectSuccess(isCollect: Any)
        fun addTalkSuccess(uuid: String)
    }

    interface ModelListener : IBaseView {
        fun queryCookSuccess(cookBean: CookBean?)
        fun queryMyLikeSuccess(likeInfo: LikeInfo?)
        fun addLikeSuccess(id: String?)
        fun delLikeSuccess()
        fun queryCollectSuccess(isCollect: Boolean)
        fun addCollectSuccess(isCollect: Any)
        fun delCollectSuccess(isCollect: Any)
        fun addTalkSuccess(uuid: String)
    }
}
