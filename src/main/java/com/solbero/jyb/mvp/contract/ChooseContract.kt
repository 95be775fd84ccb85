/*
 * Holds the MVP contract for loading the user's bound students as a list, with a bare error
 * callback on failure.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.Student

interface ChooseContract {

    interface View : IBaseView {

        fun findBabySuccess(lists: List<Student>)

        fun findError()
    }

    interface Presenter : IPresenter<View> {

        fun findBaby()
    }

    /**
     * Unlike some other contracts' listeners, this one also extends IBaseView.
     */
    interface ModelListener : IBaseView {

        fun findBabySuccess(lists: List<Student>)

        fun findError()
    }
}
