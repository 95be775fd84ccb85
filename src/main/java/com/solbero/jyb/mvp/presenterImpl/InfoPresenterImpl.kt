/*
 * Asks an InfoModelImpl for user info and hands the UserInfoBean it reports back to the view, if
 * one is attached; the model is built lazily with this presenter as its listener.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context
import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.mvp.contract.InfoContract
import com.solbero.jyb.mvp.modelImpl.InfoModelImpl

class InfoPresenterImpl(context: Context) : BasePresenter<InfoContract.View>(),
        InfoContract.Presenter, InfoContract.ModelListener {

    private val mModel by lazy { InfoModelImpl(context, this) }

    override fun getInfoSuccess(user: UserInfoBean) {
        getMView()?.getInfoSuccess(user)
    }

    override fun getInfo() {
        mModel.getInfo()
    }

    override fun requestPermissionsSuccess() {
    }
}
