/*
 * Wraps three independent network calls: creating an order, looking up a company id for a school,
 * and exchanging a code for an AliOpenID. Each method hands its arguments to the shared HttpMethod
 * instance and reports success through its own listener method from a ProgressSubscriber callback.
 * The methods keep no state of their own, so they can be called in any order.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.model.bean.AliOpenID
import com.solbero.jyb.model.bean.Company
import com.solbero.jyb.model.bean.Order
import com.solbero.jyb.mvp.contract.VIPCenterContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class VIPCenterModelImpl(val context: Context, val listener: VIPCenterContract.ModelListener) {

    /**
     * The map goes to the request exactly as given, so the caller builds every order field. The
     * created Order is forwarded whole to addOrderSuccess.
     */
    fun addOrder(map:Map<String,String>){

        HttpMethod.getInstance()
            .addOrder(
                map,
                ProgressSubscriber(
                    context as Activity,
                   true,
                    object : SubscriberOnNextListenter<Order> {
                        override fun next(t: Order) {
                            listener.addOrderSuccess(t)
                        }

                        override fun getErr(code: Int) {
                        }

                    })
            )
    }


    fun queryID(schoolID: String?){
        HttpMethod.getInstance()
            .queryCompanyID(
                schoolID,
                ProgressSubscriber(
                    context as Activity,
                    true,
                    object : SubscriberOnNextListenter<Company> {
                        // The Company may be null. The listener fires only when it is non-null and
                        // its list has at least one entry, and only the first entry's
                        // agentCompanyId is reported. For example, a list of three companies
                        // reports the first one's id and drops the other two, while an empty list
                        // reports nothing.
                        override fun next(t: Company?) {
                            if (t!=null && t.list.isNotEmpty()){
                                listener.queryCompanyIdSuccess( t.list.first().agentCompanyId)
                            }

                        }

                        override fun getErr(code: Int) {
                        }

                    })
            )
    }

    /**
     * The code string is forwarded as is, and the whole AliOpenID result is handed to
     * queryAliIDSuccess.
     */
    fun queryAliID(code: String){

        HttpMethod.getInstance()
            .queryALIID(
                code,
                ProgressSubscriber(
                    context as Activity,
                    true,
                    object : SubscriberOnNextListenter<AliOpenID> {
                        override fun next(t: AliOpenID) {

                            listener.queryAliIDSuccess(t)
                        }

                        override fun getErr(code: Int) {
                        }

                    })
            )

    }

}
