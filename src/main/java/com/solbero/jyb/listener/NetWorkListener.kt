/*
 * Implementers answer whether a network connection is currently available.
 */
package com.solbero.jyb.listener

interface NetWorkListener {

    /**1.网络是否连接*/
    fun netWorkConnect(): Boolean

}
