/*
 * Fetches the family relation options and binds one, forwarding each success to
 * CompleteContract.ModelListener. Both requests use the HttpMethod singleton. Their error handlers
 * are empty, so a failure leaves the listener uncalled.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context

import com.solbero.jyb.model.bean.FamilyRels
import com.solbero.jyb.mvp.contract.CompleteContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class CompleteModelImpl(val context: Context, val listener: CompleteContract.ModelListener) {
    fun findRelation() {
        HttpMethod.getInstance()
                .findRelation(ProgressSubscriber(context as Activity, true,
                        object : SubscriberOnNextListenter<List<FamilyRels>> {
                            // The whole FamilyRels list is passed on as received.
                            override fun next(t: List<FamilyRels>) {
                                listener.findRelationSuccess(t)
                            }

                            override fun getErr(i: Int) {

                            }

                        }))
    }

    fun bindRelation(map: Map<String, String>) {
        HttpMethod.getInstance()
                .bindRelation(map, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<Any?> {
                    // The response value is ignored; only the fact of success reaches the
                    // listener.
                    override fun next(t: Any?) = listener.bindSuccess()
                    override fun getErr(i: Int) {

                    }
                }))
    }
}
