/*
 * Single-method interface whose implementers react through ononKeyDown.
 */
package com.solbero.jyb.listener

interface BroadListener {

    fun ononKeyDown()

}
