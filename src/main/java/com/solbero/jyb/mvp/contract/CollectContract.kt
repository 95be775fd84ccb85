/*
 * Declares paging through the collect list by page number and size, and deleting entries described
 * by a string map. A page is answered with a MainBean, and queryCollectError is the error outcome.
 * ModelListener repeats View's three callbacks but does not extend IBaseView.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.MainBean

interface CollectContract {

    interface Presenter : IPresenter<View> {
        fun queryCollectList(pageNum: Int, pageSize: Int)
        fun delCollectList(map: Map<String, String>)
    }

    interface View : IBaseView {
        fun queryCollectListSuccess(mainInfo: MainBean)
        fun delCollectListSuccess()
        fun queryCollectError()
    }

    interface ModelListener {
        fun queryCollectListSuccess(mainInfo: MainBean)
        fun delCollectListSuccess()
        fun queryCollectError()
    }
}
