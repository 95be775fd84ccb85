/*
 * Passes a class and school student query to the model, which answers through the listener
 * callbacks; each callback forwards the success data or the error on to the view.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context
import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.BBInfo
import com.solbero.jyb.mvp.contract.BBManagerContract
import com.solbero.jyb.mvp.modelImpl.BBManagerModelImpl

class BBManagerPresenterImpl(context: Context):BasePresenter<BBManagerContract.View>(),BBManagerContract.Presenter,BBManagerContract.ModelListener{
    /**
     * Created on first access, so no model exists until queryStudent runs; the context is captured
     * here.
     */
    private val mModel by lazy { BBManagerModelImpl(context,this) }
    override fun queryStudent(clazz: String, schoolId: String) {
        mModel.queryStudent(clazz,schoolId)
    }

    override fun queryStudentSuccess(bbInfo: BBInfo) {
        mView?.queryStudentSuccess(bbInfo)
    }

    override fun queryStudentError() {
        // If no view is attached, mView is null and the error is dropped.
        mView?.queryStudentError()
    }
}
