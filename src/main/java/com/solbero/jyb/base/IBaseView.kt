/*
 * Declares the view callback that is invoked when a permission request succeeds.
 */
package com.solbero.jyb.base

interface IBaseView {

    /**
     * callback success
     */
    fun requestPermissionsSuccess()
}
