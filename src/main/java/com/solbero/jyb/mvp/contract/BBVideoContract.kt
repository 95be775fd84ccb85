/*
 * Groups the presenter, view and listener interfaces for loading a video title by school id. The
 * presenter's queryTitle request is answered by queryTitleSuccess with a VideoTitle, declared
 * alike on View and ModelListener.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.VideoTitle

interface BBVideoContract {

    interface Presenter : IPresenter<BBVideoContract.View> {
        fun queryTitle(schoolId: String)
    }

    interface View : IBaseView {
        fun queryTitleSuccess(title: VideoTitle)
    }

    interface ModelListener : IBaseView {
        fun queryTitleSuccess(title: VideoTitle)
    }
}
