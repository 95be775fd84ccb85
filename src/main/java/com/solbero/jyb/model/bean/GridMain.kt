/*
 * Holds an ic value, a name and a number that defaults to zero.
 */
package com.solbero.jyb.model.bean

data class GridMain(val ic: Int, val name: String, val number: Int = 0)
