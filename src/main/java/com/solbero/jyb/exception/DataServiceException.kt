package com.solbero.jyb.exception

/**
 * 服务返回异常
 * @property msg String
 * @property code Int
 */
data class DataServiceException(val msg: String, val code: Int) : Exception()
