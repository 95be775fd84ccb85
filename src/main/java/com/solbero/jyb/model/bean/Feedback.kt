/*
 * Holds one feedback submission in mutable, nullable fields, with appType defaulting to 0; since
 * every field has a default, an instance can be created empty and filled in later.
 */
package com.solbero.jyb.model.bean

data class Feedback(
    var appType: Int = 0,
    var appVersion: String? = null,
    var clazzName: String? = null,
    var device: String? = null,
    var images: List<String>? = null,
    var message: String? = null,
    var mobile: String? = null,
    var mode: String? = null,
    var schoolName: String? = null,
    var studentName: String? = null,
    var type: String? = null,
    var username: String? = null
)
