/*
 * Generic response wrapper holding a payload, a status code and a message; RESULT holds the key
 * "data".
 */
package com.solbero.jyb.model.bean

data class HttpResult<T>(var data: T, var code: Int, var msg: String) {
    companion object {
        const val RESULT = "data"
    }
}
