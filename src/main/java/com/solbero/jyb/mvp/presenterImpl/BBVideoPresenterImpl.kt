/*
 * Passes the video title request from the view to the model, and passes the loaded title back to
 * the view when it is still attached.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context

import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.VideoTitle
import com.solbero.jyb.mvp.contract.BBVideoContract
import com.solbero.jyb.mvp.modelImpl.BBVideoModelImpl

class BBVideoPresenterImpl(context: Context):BasePresenter<BBVideoContract.View>(),BBVideoContract.Presenter,BBVideoContract.ModelListener{


    /**
     * Built on first use with the constructor context, with this presenter as listener, so model
     * callbacks land here.
     */
    private val mModel by lazy { BBVideoModelImpl(context, this) }

    override fun requestPermissionsSuccess() {

    }

    override fun queryTitleSuccess(title: VideoTitle) {
        mView?.queryTitleSuccess(title)
    }

    override fun queryTitle(schoolId: String) {
        mModel.queryTitle(schoolId)
    }
}
