/*
 * Wraps a single Long under a backtick-quoted, all-digit property name.
 */
package com.solbero.jyb.model.bean

data class MachineSyns(
    val `1457928016204197888`: Long
)
