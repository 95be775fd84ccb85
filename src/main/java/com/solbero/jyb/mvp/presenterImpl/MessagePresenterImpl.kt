/*
 * Connects the message list view to MessageFragmentModelImpl. queryMSG asks the model for one
 * page. The model reports back through getMessageSuccess or getListError, and both are relayed to
 * the view if one is attached.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context
import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.Message
import com.solbero.jyb.mvp.contract.MessageFragmentContract
import com.solbero.jyb.mvp.modelImpl.MessageFragmentModelImpl

class MessagePresenterImpl(context: Context):MessageFragmentContract.Presenter,MessageFragmentContract.ModelListener,
    BasePresenter<MessageFragmentContract.View>(){

    private val mModel by lazy { MessageFragmentModelImpl(context,this) }

    override fun getMessageSuccess(message: Message?) {
        mView?.getMessageSuccess(message)
    }

    override fun getListError() {
        mView?.getListError()
    }

    /**
     * pageNo and pageSize go to the model unchanged.
     */
    override fun queryMSG(pageNo: Int, pageSize: Int) {
        mModel.queryMSG(pageNo, pageSize)
    }


}
