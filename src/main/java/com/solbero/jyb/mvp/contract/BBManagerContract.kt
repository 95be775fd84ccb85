/*
 * Holds the MVP contract for querying student header info by class and school id. Success hands
 * over a BBInfo, and failure carries no details.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.BBInfo

/**
 * 学生顶部信息
 */
interface BBManagerContract {
    interface View : IBaseView {

        fun queryStudentSuccess(bbInfo: BBInfo)

        fun queryStudentError()
    }

    interface Presenter : IPresenter<View> {

        fun queryStudent(clazz: String, schoolId: String)
    }

    /**
     * Repeats the View callbacks so BBManagerModelImpl can report HTTP results to whoever holds
     * it.
     */
    interface ModelListener {

        fun queryStudentSuccess(bbInfo: BBInfo)

        fun queryStudentError()
    }
}
