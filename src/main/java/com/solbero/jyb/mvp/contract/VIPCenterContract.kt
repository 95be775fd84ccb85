/*
 * Defines the VIP-center MVP contract. The presenter places an order, looks up an AliOpenID from a
 * code, and resolves a company ID from a nullable school ID. View and ModelListener declare the
 * same three success callbacks.
 */
package com.solbero.jyb.mvp.contract

import com.solbero.jyb.base.IBaseView
import com.solbero.jyb.base.IPresenter
import com.solbero.jyb.model.bean.AliOpenID
import com.solbero.jyb.model.bean.Order

/**
 *    desc   : VIP中心契约
 */
interface VIPCenterContract {

    interface View : IBaseView {
        fun addOrderSuccess(order: Order)
        fun queryAliIDSuccess(ali: AliOpenID)
        fun queryCompanyIdSuccess(id: String)
    }

    interface Presenter : IPresenter<View> {
        fun addOrder(map: Map<String, String>)
        fun queryAliID(code: String)
        fun queryCompanyId(schoolID: String?)
    }

    interface ModelListener {
        fun addOrderSuccess(order: Order)
        fun queryAliIDSuccess(ali: AliOpenID)
        fun queryCompanyIdSuccess(id: String)

    }

}
