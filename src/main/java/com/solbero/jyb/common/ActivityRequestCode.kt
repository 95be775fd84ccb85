package com.solbero.jyb.common

object ActivityRequestCode {
    const val REQUESTCODE_LOGIN = 400
    /** The login expired (server code 401) and the login screen was opened again. */
    const val REQUESTCODE_LOGIN_AGAIN = 401
}
