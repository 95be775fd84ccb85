/*
 * Requests a code for a phone number through the shared HttpMethod instance inside launch, then
 * runs the caller's callback.
 */
package com.solbero.jyb.view.fragment.login.viewModel

import androidx.fragment.app.FragmentActivity
import com.solbero.jyb.base.BaseViewModel
import com.solbero.jyb.myHttp.HttpMethod

class ForgetVM : BaseViewModel() {

    fun getCode(act: FragmentActivity, phone: String, call: () -> Unit) {
        launch(act, {
            HttpMethod.getInstance().findGetCode(phone)
            // Runs only after findGetCode returns without throwing.
            call()
        })
    }
}
