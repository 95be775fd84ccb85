/*
 * Sends login and verification-code requests to a lazily built model and relays each outcome,
 * success or error, from the model back to the view.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context
import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.mvp.contract.LoginContract
import com.solbero.jyb.mvp.modelImpl.LoginModelImpl

class LoginPresenterImpl(context: Context) : BasePresenter<LoginContract.View>(), LoginContract.Presenter,LoginContract.ModelListner {

    override fun loginSuccess() {
        mView?.loginSuccess()
    }

    override fun loginError() {
        mView?.loginError()
    }

    override fun getCodeSuccess() {
        mView?.getCodeSuccess()
    }

    override fun getCodeError() {
        mView?.getCodeError()
    }

    /**
     * Declared after the callbacks but lazy, so it is first built when login or getCode runs, not
     * at construction.
     */
    private val mModel by lazy { LoginModelImpl(context,this) }
    override fun login(map: Map<String, String>) {
        mModel.login(map)
    }

    override fun getCode(phone: String, map: Map<String, String>) {
        // Both the phone number and the extra request map go to the model unchanged.
        mModel.getCode(phone,map)
    }

    override fun requestPermissionsSuccess() {
    }
}
