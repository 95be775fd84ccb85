/*
 * Declares one callback for when a permission request has been granted.
 */
package com.solbero.jyb.base

interface IBaseModel {

    /**
     * 申请权限后  权限正常授权
     */
    fun requestPermissions()
}
