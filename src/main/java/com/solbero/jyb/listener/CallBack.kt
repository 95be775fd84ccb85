package com.solbero.jyb.listener

import java.io.Serializable

/**
 * Serializable so it can go into an Intent or Bundle; captured state must be serializable too.
 */
interface CallBack : Serializable {

    /**
     * 选中后的功能回调
     * @param position 选中的位置
     */
    fun callBack (position:Int)
}
