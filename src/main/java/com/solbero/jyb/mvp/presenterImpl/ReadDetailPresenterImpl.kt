/*
 * Connects the read-detail screen to ReadDetailModelImpl: permission and list requests go to the
 * model, and its listener callbacks forward success, the ItemNotice list or an error to the view
 * when one is attached.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context

import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.ItemNotice
import com.solbero.jyb.mvp.contract.ReadDetailContract
import com.solbero.jyb.mvp.modelImpl.ReadDetailModelImpl

class ReadDetailPresenterImpl(context: Context) : BasePresenter<ReadDetailContract.View>(),
        ReadDetailContract.Presenter, ReadDetailContract.ModelListener {

    private val mModel by lazy { ReadDetailModelImpl(context, this) }

    override fun requestPermissionsSuccess() {
        // Unlike the empty versions in the other presenters, this one tells the view once the
        // model reports permission success.
        mView?.requestPermissionsSuccess()
    }

    override fun queryListSuccess(list: List<ItemNotice>) {
        mView?.queryListSuccess(list)
    }

    override fun queryError() {
        mView?.queryError()
    }

    override fun requestPermissions() {
        mModel.requestPermissions()
    }

    override fun queryList(clazzId: String, noticeId: String, readStatus: String) {
        mModel.queryList(clazzId, noticeId, readStatus)
    }

}
