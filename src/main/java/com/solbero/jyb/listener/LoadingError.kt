/*
 * Callbacks that report the no-network and load-failure states, each with a boolean flag.
 */
package com.solbero.jyb.listener

interface LoadingError {

    /**1.无网络*/
    fun NoNetwork(isNo: Boolean)

    /**2. 加载失败*/
    fun Error(isError: Boolean)


}
