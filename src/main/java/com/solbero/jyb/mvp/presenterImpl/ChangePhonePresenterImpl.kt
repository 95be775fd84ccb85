/*
 * Relays a phone number change between the view and the model. The view asks for an SMS code and
 * then submits the number with that code. Results come back through the listener methods and reach
 * the view only while one is attached.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context

import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.mvp.contract.ChangePhoneContract
import com.solbero.jyb.mvp.modelImpl.ChangePhoneModelImpl

class ChangePhonePresenterImpl(context: Context):BasePresenter<ChangePhoneContract.View>(),ChangePhoneContract.Presenter, ChangePhoneContract.ModelListener{
     override fun requestPermissionsSuccess() {

     }

     /**
      * Created lazily on the first getCode or change call, with this presenter registered as the
      * model's listener.
      */
     private val mModel by lazy { ChangePhoneModelImpl(context, this) }

    override fun getCodeSuccess() {
        mView?.getCodeSuccess()
    }

    override fun getCodeError() {
        mView?.getCodeError()
    }

    override fun changeSuccess() {
        mView?.changeSuccess()
    }

    override fun getCode(phone: String, map: Map<String, String>) {
        mModel.getCode(phone, map)
    }

    override fun change(mobile: String, smsCode: String) {
        mModel.change(mobile, smsCode)
    }
}
