/*
 * Fetches a paged MainBean list of a given type from SubListModelImpl for the view, then relays
 * either the list or an error back through mView.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context

import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.mvp.contract.SubContract
import com.solbero.jyb.mvp.modelImpl.SubListModelImpl

class SubListPresenterImpl(context: Context) : BasePresenter<SubContract.View>(), SubContract.Presenter,
        SubContract.ModelListener {

    private val mModel by lazy { SubListModelImpl(context, this) }

    override fun requestPermissionsSuccess() {
    }

    override fun queryListSuccess(list: MainBean) {
        mView?.queryListSuccess(list)
    }

    override fun queryError() {
        mView?.queryError()
    }

    /**
     * The arguments go through unchanged, and the model is created lazily on the first call.
     */
    override fun queryList(page: Int, pageSize: Int, type: Int) {
        mModel.queryList(page, pageSize, type)
    }
}
