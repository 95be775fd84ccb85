/*
 * Two user identities, each tagged with a one-letter identity code.
 */
package com.solbero.jyb.enumType

enum class UserIdentity(var identity: String) {
    PATRIARCH("P"),
    TEACHER("T")
}
