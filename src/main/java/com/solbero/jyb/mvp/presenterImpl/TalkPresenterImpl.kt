/*
 * Loads talk entries through TalkModelImpl and returns each TalkBean page or an error to the
 * attached view. This presenter acts as the model's listener.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context

import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.TalkBean
import com.solbero.jyb.mvp.contract.TalkContract
import com.solbero.jyb.mvp.modelImpl.TalkModelImpl

class TalkPresenterImpl(context: Context) : BasePresenter<TalkContract.View>(), TalkContract.Presenter,
        TalkContract.ModelListener {

    private val mModel by lazy { TalkModelImpl(context, this) }

    override fun queryListSuccess(talkBean: TalkBean) {
        mView?.queryListSuccess(talkBean)
    }

    override fun queryError() {
        mView?.queryError()
    }

    /**
     * Maps the contract's queryList onto the model's getList; offsetId and pageSize both go
     * through as strings.
     */
    override fun queryList(offsetId: String, pageSize: String, relatedId: String, hasChild: Boolean) {
        mModel.getList(offsetId, pageSize, relatedId, hasChild)
    }
}
