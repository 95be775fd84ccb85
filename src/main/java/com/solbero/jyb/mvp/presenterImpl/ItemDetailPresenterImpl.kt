/*
 * Handles the collect state of an item detail screen: queryCollect, addCollect and delCollect go
 * to a lazily built ItemDetailModelImpl, which has this presenter as its listener and calls back
 * the matching success method here.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context
import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.mvp.contract.ItemDetailContract
import com.solbero.jyb.mvp.modelImpl.ItemDetailModelImpl

class ItemDetailPresenterImpl(context: Context) : BasePresenter<ItemDetailContract.View>(),
        ItemDetailContract.Presenter, ItemDetailContract.ModelListener {

    private val mModel by lazy { ItemDetailModelImpl(context, this) }

    override fun queryCollect(sourceId: String) {
        mModel.queryCollect(sourceId)
    }

    override fun queryCollectSuccess(isCollect: Boolean) {
        getMView()?.queryCollectSuccess(isCollect)
    }

    override fun addCollect(sourceId: String, type: String) {
        mModel.addCollect(sourceId, type)
    }

    override fun addCollectSuccess(isCollect: Any) {
        // The add and delete results arrive untyped as Any and reach the view unchanged; nothing
        // is relayed when getMView() returns null.
        getMView()?.addCollectSuccess(isCollect)
    }

    override fun delCollect(sourceId: String) {
        mModel.delCollect(sourceId)
    }

    override fun delCollectSuccess(isCollect: Any) {
        getMView()?.delCollectSuccess(isCollect)
    }

}
