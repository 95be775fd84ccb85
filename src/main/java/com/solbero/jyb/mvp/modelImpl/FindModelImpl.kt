/*
 * Runs the discovery screen's four HTTP requests through HttpMethod and relays each result to the
 * matching FindContract.ModelListener callback. Every call casts the context to Activity for its
 * ProgressSubscriber, so a non-Activity context throws. The calls share no state and can run in
 * any order, with results arriving independently. queryGoods passes true to ProgressSubscriber,
 * and the other three pass false.
 */
package com.solbero.jyb.mvp.modelImpl

import android.app.Activity
import android.content.Context
import com.solbero.jyb.model.bean.FindMainBean
import com.solbero.jyb.model.bean.FindMenu
import com.solbero.jyb.model.bean.Goods
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.mvp.contract.FindContract
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class FindModelImpl(val context: Context,
                    val listener: FindContract.ModelListener) {

    /**
     * The subscriber is typed as Any, and the value is cast to a Goods list before delivery.
     */
    fun queryGoods(productType: String, schoolId: String?) {
        HttpMethod.getInstance().queryGoods(productType, schoolId, ProgressSubscriber(context as Activity, true, object : SubscriberOnNextListenter<Any> {
            override fun next(t: Any?) {
                // A null body ends the call silently, so the listener gets no callback at all in
                // that case.
                if (t == null) {
                    return
                }
                listener.queryGoodsSuccess(t as List<Goods>)
            }

            override fun getErr(code: Int) {

            }

        }))
    }

    /**
     * The menu result goes to queryMenuListSuccess.
     */
    fun queryMenu() {
        HttpMethod.getInstance().queryMenuList(ProgressSubscriber(context as Activity, false, object : SubscriberOnNextListenter<FindMenu> {
            override fun next(t: FindMenu) {
                listener.queryMenuListSuccess(t)
            }

            override fun getErr(code: Int) {
                listener.queryArticleError()
            }
        }))
    }

    /**
     * Failure is reported through queryIndexError, and the code is dropped.
     */
    fun queryFindIndex() {
        HttpMethod.getInstance().queryFindIndex(ProgressSubscriber(context as Activity, false, object : SubscriberOnNextListenter<FindMainBean> {
            override fun next(t: FindMainBean) {
                listener.queryFindIndexSuccess(t)
            }

            override fun getErr(code: Int) {
                listener.queryIndexError()
            }
        }))
    }

    /**
     * The paging values go straight to HttpMethod, and any page-size checks happen there or on the
     * server.
     */
    fun queryArticle(pageNo: Int, pageSize: Int) {
        HttpMethod.getInstance().queryArticle(pageNo, pageSize, ProgressSubscriber(context as Activity, false, object : SubscriberOnNextListenter<MainBean> {
            override fun next(t: MainBean) {
                listener.queryArticleSuccess(t)
            }

            override fun getErr(code: Int) {
                listener.queryArticleError()
            }
        }))
    }

}
