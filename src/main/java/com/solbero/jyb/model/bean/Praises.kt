/*
 * Serializable record whose fields default to empty strings; only praiseId is read-only.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class Praises(val praiseId: String = "", var userId: String = "", var userName: String = "") :
    Serializable
