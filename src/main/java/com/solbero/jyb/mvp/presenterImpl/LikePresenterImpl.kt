/*
 * Pages through a like list: queryList sends the offset id, page size and related id to a lazily
 * built LikeModelImpl, and its success or error callback is relayed to the view when one is
 * attached.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context
import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.LikeBean
import com.solbero.jyb.mvp.contract.LikeContract
import com.solbero.jyb.mvp.modelImpl.LikeModelImpl

class LikePresenterImpl(context: Context) : BasePresenter<LikeContract.View>(),
        LikeContract.Presenter, LikeContract.ModelListener {

    private val mModel by lazy { LikeModelImpl(context, this) }

    override fun queryListSuccess(like: LikeBean) {
        getMView()?.queryListSuccess(like)
    }

    override fun queryError() {
        getMView()?.queryError()
    }

    override fun queryList(offsetId: String, pageSize: String, relatedId: String) {
        mModel.queryList(offsetId, pageSize, relatedId)
    }
}
