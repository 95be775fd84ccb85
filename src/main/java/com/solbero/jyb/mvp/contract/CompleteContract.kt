/*
 * Declares loading a list of FamilyRels and sending a bind request as a string map. The
 * presenter's bindSuccess is the request itself, answered by the parameterless bindSuccess that
 * View and ModelListener both declare.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.FamilyRels

interface CompleteContract {

    interface Presenter : IPresenter<CompleteContract.View> {
        fun findRelation()
        fun bindSuccess(map: Map<String, String>)
    }

    interface View : IBaseView {
        fun findRelationSuccess(list:List<FamilyRels>)
        fun bindSuccess()
    }

    interface ModelListener : IBaseView {
        fun findRelationSuccess(list:List<FamilyRels>)
        fun bindSuccess()
    }
}
