/*
 * Sends the caller's map to findPWD inside launch, then notifies the caller through callBack.
 */
package com.solbero.jyb.view.fragment.login.viewModel

import androidx.fragment.app.FragmentActivity
import com.solbero.jyb.base.BaseViewModel
import com.solbero.jyb.myHttp.HttpMethod

class SetPwdVM : BaseViewModel() {

    fun restPwd(act: FragmentActivity, map: MutableMap<String, String>, callBack: () -> Unit) {
        launch(act, {
            HttpMethod.getInstance().findPWD(map)
            // Skipped if findPWD throws, since it follows that call in the same block.
            callBack()
        })
    }
}
