/*
 * Serializable relation entry in which index and describe can change but name cannot.
 */
package com.solbero.jyb.model.bean

import java.io.Serializable

data class FamilyRels(
    var index: Int,
    val name: String,
    var describe: String
) : Serializable
