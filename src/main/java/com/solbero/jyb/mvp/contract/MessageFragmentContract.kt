/*
 * Declared as a class holding nested interfaces for paged message loading. Success passes a
 * nullable Message, and failure is a bare callback.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.Message

class MessageFragmentContract {

    interface View : IBaseView {

        fun getMessageSuccess(message: Message?)

        fun getListError()

    }

    interface Presenter : IPresenter<MessageFragmentContract.View> {

        fun queryMSG(pageNo: Int, pageSize: Int)
    }

    interface ModelListener {

        fun getMessageSuccess(message: Message?)

        fun getListError()
    }

}
