package com.solbero.jyb.myHttp.HttpManager

import com.solbero.jyb.exception.DataServiceException
import com.solbero.jyb.model.bean.HttpResult
import io.reactivex.functions.Function

/** Unwraps the server's envelope: its data on success, else a DataServiceException with its code. */
class HttpResultFunc<T> : Function<HttpResult<T>, T> {

    override fun apply(result: HttpResult<T>): T {
        if (result.code != SUCCESS) {
            throw DataServiceException(result.msg, result.code)
        }
        return result.data
    }

    companion object {
        /** The envelope's code of a request that went through. */
        const val SUCCESS = 200
        /** The envelope's code of an answer that the user's membership does not cover. */
        const val NOT_VIP = 666
    }
}
