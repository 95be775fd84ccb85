/*
 * Links the collection list view with its model: it requests a page, and deletes entries described
 * by a string map. Each model result or error is forwarded to the view when one is attached,
 * otherwise it is dropped.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context

import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.mvp.contract.CollectContract
import com.solbero.jyb.mvp.modelImpl.CollectModelImpl

class CollectPresenterImpl(context: Context):BasePresenter<CollectContract.View>(),CollectContract.Presenter,CollectContract.ModelListener{

    private val mModel by lazy { CollectModelImpl(context, this) }

    override fun queryCollectListSuccess(mainInfo: MainBean) {
        mView?.queryCollectListSuccess(mainInfo)
    }

    override fun queryCollectError() {
        mView?.queryCollectError()
    }

    override fun delCollectListSuccess() {
        mView?.delCollectListSuccess()
    }

    /**
     * The page number and size go to the model unchanged; this layer does no paging arithmetic.
     */
    override fun queryCollectList(pageNum: Int, pageSize: Int) {
        mModel.queryCollectList(pageNum, pageSize)
    }

    override fun delCollectList(map: Map<String, String>) {
        mModel.delCollectList(map)
    }
}
