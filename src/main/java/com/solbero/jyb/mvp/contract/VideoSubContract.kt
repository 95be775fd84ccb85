/*
 * Defines the MVP contract for the baby-video detail page. The presenter loads the sub-item list
 * and a sub record by ID, manages the user's like, posts a talk, and checks, adds or removes a
 * collect. View and ModelListener declare the same nine callbacks.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.LikeInfo
import com.solbero.jyb.model.bean.SubBean
import com.solbero.jyb.model.bean.SubRecord

/**
 *    desc   : 宝宝视频详情契约
 */
interface VideoSubContract {

    interface View : IBaseView {
        /**
         * The list and record callbacks accept null, so receivers must handle an absent result.
         */
        fun queryListSuccess(subList: ArrayList<SubBean>?)
        fun querySubRecordSuccess(subRecord: SubRecord?)
        fun addLikeSuccess(id: String?)
        fun delLikeSuccess()
        fun queryMyLikeSuccess(likeInfo: LikeInfo?)
        fun addTalkSuccess(uuid: String)
        fun queryCollectSuccess(isCollect: Boolean)
        /**
         * Add and remove collect results are typed Any and arrive without a declared shape, unlike
         * the Boolean from queryCollectSuccess.
         */
        fun addCollectSuccess(isCollect: Any)
        fun delCollectSuccess(isCollect: Any)
    }

    interface Presenter : IPresenter<View> {
        fun queryList(id: String)
        fun querySubRecord(id: String)
        fun queryMyLike(relatedId: String,userId: String)
        fun addTalk(map: Map<String, Any>)
        fun addLike(map: Map<String, String>)
        fun delLike(id: String)
        fun queryCollect(sourceId: String)
        fun addCollect(sourceId: String, type: String)
        fun delCollect(sourceId: String)
    }

    interface ModelListener {
        fun queryListSuccess(subList: ArrayList<SubBean>?)
        fun querySubRecordSuccess(subRecord: SubRecord?)
        fun addLikeSuccess(id: String?)
        fun delLikeSuccess()
        fun queryMyLikeSuccess(likeInfo: LikeInfo?)
        fun addTalkSuccess(uuid: String)
        fun queryCollectSuccess(isCollect: Boolean)
        fun addCollectSuccess(isCollect: Any)
        fun delCollectSuccess(isCollect: Any)
    }
}
