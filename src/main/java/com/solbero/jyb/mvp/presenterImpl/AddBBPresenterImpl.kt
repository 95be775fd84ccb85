/*
 * Relays an add request from the view to a lazily built model and reports the model's success back
 * to the attached view, if any.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context
import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.mvp.contract.ADDBBContract
import com.solbero.jyb.mvp.modelImpl.AddBBModelImpl

class AddBBPresenterImpl(context: Context) : BasePresenter<ADDBBContract.View>(), ADDBBContract.Presenter, ADDBBContract.ModelListener {
    /**
     * Built on the first add call, with this presenter as the listener that receives addSuccess.
     */
    private val mModel by lazy { AddBBModelImpl(context, this) }
    override fun add(map: Map<String, String>) {
        mModel.add(map)
    }
    override fun addSuccess() {
        mView?.addSuccess()
    }
}
