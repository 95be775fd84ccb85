package com.solbero.jyb.common

/** Codes of the EventEntity events sent over EventBus. */
object EventCode {
    const val E_MAIN_BEAN = 1001
    /** WeChat returned from the mini program's payment. */
    const val E_XCX_PAY = 1002
    const val e_XCX_PAY = E_XCX_PAY
}
