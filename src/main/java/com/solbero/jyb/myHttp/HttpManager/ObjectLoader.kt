package com.solbero.jyb.myHttp.HttpManager

import com.solbero.jyb.model.bean.CoustomVideoBean
import com.solbero.jyb.model.bean.HttpResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

/** Runs requests off the main thread and hands their answers back on it. */
open class ObjectLoader {

    fun <T> observe(observable: Observable<T>): Observable<T> {
        return observable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Like observe(...).map(HttpResultFunc()), except that an answer the membership does not cover
     * (code 666) still reaches the subscriber, as a CoustomVideoBean holding its data.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> observe2(observable: Observable<HttpResult<T>>, subscriber: DisposableObserver<T>) {
        observe(observable).map { result ->
            if (result.code == HttpResultFunc.NOT_VIP) {
                CoustomVideoBean(result.msg, result.code, result.data) as T
            } else {
                HttpResultFunc<T>().apply(result)
            }
        }.subscribe(subscriber)
    }

    /** The data of a suspend request's answer, or a DataServiceException with the server's code. */
    fun <T> returnData(result: HttpResult<T>): T = HttpResultFunc<T>().apply(result)
}
