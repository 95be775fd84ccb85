package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter

/**
 * Declares checking, adding and removing a collect mark by source id, where adding also takes a
 * type. The query result is a Boolean, but add and remove report an Any. ModelListener repeats
 * these callbacks without extending IBaseView.
 */
interface ItemDetailContract {

    interface Presenter : IPresenter<ItemDetailContract.View> {
        fun queryCollect(sourceId: String)
        fun addCollect(sourceId: String,type:String)
        fun delCollect(sourceId: String)
    }

    interface View : IBaseView {
        fun queryCollectSuccess(isCollect: Boolean)
        fun addCollectSuccess(isCollect: Any)
        fun delCollectSuccess(isCollect:Any)
    }

    interface ModelListener{
        fun queryCollectSuccess(isCollect: Boolean)
        fun addCollectSuccess(isCollect: Any)
        fun delCollectSuccess(isCollect: Any)
    }
}
