/*
 * Declares the MVP callbacks for adding a student from a string map, with the model reporting
 * addSuccess to its listener.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter

interface ADDBBContract {

    interface View : IBaseView {

        fun addSuccess()
    }

    interface Presenter : IPresenter<View> {

        fun add(map: Map<String, String>)
    }

    interface ModelListener {

        fun addSuccess()
    }
}
