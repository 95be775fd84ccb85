/*
 * Forwards search queries from the view to SearchModelImpl and relays the paged MainBean result or
 * an error back to the attached view. The model is created on the first search and calls back into
 * this presenter.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context

import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.mvp.contract.SearchContract
import com.solbero.jyb.mvp.modelImpl.SearchModelImpl

class SearchPresenterImpl(context: Context) : BasePresenter<SearchContract.View>(), SearchContract.Presenter,
        SearchContract.ModelListener {

    private val mModel by lazy { SearchModelImpl(context, this) }

    override fun requestPermissionsSuccess() {
    }

    override fun searchListSuccess(mainBean: MainBean) {
        mView?.searchListSuccess(mainBean)
    }

    override fun searchError() {
        mView?.searchError()
    }

    /**
     * Page number, page size and search text go through unchanged.
     */
    override fun search(pageNo: Int, pageSize: Int, findStr: String) {
        mModel.search(pageNo, pageSize, findStr)
    }
}
