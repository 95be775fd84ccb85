/*
 * Forwards a baby lookup to a lazily made model and hands back either the found student list or an
 * error to the view.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context
import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.mvp.contract.ChooseContract
import com.solbero.jyb.mvp.modelImpl.ChooseModelImpl

class ChoosePresenterImpl(context: Context):BasePresenter<ChooseContract.View>(),ChooseContract.Presenter,ChooseContract.ModelListener{
    /**
     * This presenter registers itself as the model's listener, so findBabySuccess and findError
     * are the routes back.
     */
    private val mModel by lazy { ChooseModelImpl(context,this) }
    override fun findBaby() {
        mModel.findBaby()
    }

    override fun findBabySuccess(lists: List<Student>) {
        // The list is passed on as is; an empty list still reaches the view as a success.
        mView?.findBabySuccess(lists)
    }

    override fun findError() {
        mView?.findError()
    }

    override fun requestPermissionsSuccess() {
    }

}
