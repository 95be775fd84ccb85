/*
 * Sends VIP-center calls to VIPCenterModelImpl: placing an order, looking up a company ID for a
 * school and querying an AliOpenID by code. Each result comes back to the view through its own
 * success callback.
 */
package com.solbero.jyb.mvp.presenterImpl

import android.content.Context

import com.solbero.jyb.base.BasePresenter
import com.solbero.jyb.model.bean.AliOpenID
import com.solbero.jyb.model.bean.Order
import com.solbero.jyb.mvp.contract.VIPCenterContract
import com.solbero.jyb.mvp.modelImpl.VIPCenterModelImpl

/**
 * context is a val here, so it stays readable on the presenter after construction.
 */
class VIPCenterPresenterImpl(val context: Context) : BasePresenter<VIPCenterContract.View>(),
        VIPCenterContract.Presenter, VIPCenterContract.ModelListener {

    private val mModel by lazy { VIPCenterModelImpl(context, this) }

    override fun addOrderSuccess(order: Order) {
        mView?.addOrderSuccess(order)
    }

    override fun queryCompanyIdSuccess(id: String) {
        mView?.queryCompanyIdSuccess(id)
    }

    override fun queryAliIDSuccess(ali: AliOpenID) {
        mView?.queryAliIDSuccess(ali)
    }

    override fun addOrder(map: Map<String, String>) {
        mModel.addOrder(map)
    }

    override fun queryCompanyId(schoolID: String?) {
        // Maps onto the model's queryID, and a null schoolID is passed as is.
        mModel.queryID(schoolID)
    }

    override fun queryAliID(code: String) {
        mModel.queryAliID(code)
    }

}
