/*
 * Relays article paging, menu, index and goods queries from the view to one lazily created model,
 * then forwards each success or error callback from the model to the view. Menu and goods have
 * only success callbacks here, while articles and the index each also have an error callback.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context
import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.FindMainBean
import com.solbero.jyb.model.bean.FindMenu
import com.solbero.jyb.model.bean.Goods
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.mvp.contract.FindContract
import com.solbero.jyb.mvp.modelImpl.FindModelImpl

class FindPresenterImpl(context: Context) : BasePresenter<FindContract.View>(), FindContract.Presenter, FindContract.ModelListener {
    /**
     * Shared by all four query methods; it is built on the first query, with this presenter as
     * listener.
     */
    private val mModel by lazy { FindModelImpl(context, this) }
    override fun queryArticle(pageNo: Int, pageSize: Int) {
        mModel.queryArticle(pageNo, pageSize)
    }

    override fun queryMenuList() {
        // The presenter-side name differs from the model's queryMenu; the result returns via
        // queryMenuListSuccess.
        mModel.queryMenu()
    }

    override fun queryFindIndex() {
        mModel.queryFindIndex()
    }

    override fun queryArticleSuccess(mainBean: MainBean) {
        mView?.queryArticleSuccess(mainBean)
    }

    override fun queryMenuListSuccess(menu: FindMenu) {
        mView?.queryMenuListSuccess(menu)
    }

    override fun queryFindIndexSuccess(findMain: FindMainBean) {
        mView?.queryFindIndexSuccess(findMain)
    }

    override fun queryIndexError() {
        // Dropped when no view is attached, as mView is null then.
        mView?.queryIndexError()
    }

    override fun queryArticleError() {
        mView?.queryArticleError()
    }

    override fun queryGoods(productType: String, schoolId: String?) {
        // A null schoolId is passed through unchanged to the model.
        mModel.queryGoods(productType, schoolId)
    }

    override fun queryGoodsSuccess(goods: List<Goods>) {
        mView?.queryGoodsSuccess(goods)
    }

    override fun requestPermissionsSuccess() {

    }


}
