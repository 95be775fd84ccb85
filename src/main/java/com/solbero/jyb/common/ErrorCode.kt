package com.solbero.jyb.common

/** Codes of errors that do not come from the server's reply. */
object ErrorCode {
    /** The request failed before the server answered (network, or a reply that could not be read). */
    const val NOT_DATASERVICE = -1000
}
