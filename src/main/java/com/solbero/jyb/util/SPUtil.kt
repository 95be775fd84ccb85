/*
 * Wraps one private SharedPreferences file named by the caller, reading and writing strings and
 * booleans by key.
 */
package com.solbero.jyb.util

import android.content.Context
import android.content.SharedPreferences

/** One SharedPreferences file of the app. */
class SPUtil(context: Context, name: String) {

    private val sp: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getString(key: String, def: String?): String? = sp.getString(key, def)

    /**
     * apply() returns before the value reaches disk; reads see it at once.
     */
    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
}
