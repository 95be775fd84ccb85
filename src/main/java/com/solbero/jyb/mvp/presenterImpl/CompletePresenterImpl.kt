/*
 * Loads the family relation options and submits a binding for the completion screen. The view's
 * requests go to the model, and the model's results come back through the listener overrides to
 * the view while it is attached.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context

import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.FamilyRels
import com.solbero.jyb.mvp.contract.CompleteContract
import com.solbero.jyb.mvp.modelImpl.CompleteModelImpl

class CompletePresenterImpl(context: Context): BasePresenter<CompleteContract.View>(), CompleteContract.Presenter, CompleteContract.ModelListener{

    override fun requestPermissionsSuccess() {

    }

    private val mModel by lazy { CompleteModelImpl(context, this) }

    override fun findRelationSuccess(list: List<FamilyRels>) {
        mView?.findRelationSuccess(list)
    }

    override fun bindSuccess() {
        mView?.bindSuccess()
    }

    override fun findRelation() {
        mModel.findRelation()
    }

    /**
     * This overload taking a map starts the bind request. The callback that reports a finished
     * bind is the bindSuccess without arguments.
     */
    override fun bindSuccess(map: Map<String, String>) {
        mModel.bindRelation(map)
    }

}
