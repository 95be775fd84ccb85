/*
 * Takes a phone number and password and hands them to PhoneLoginActivity.login, or switches the
 * host activity to page 3 when the forgot link is tapped. onClick checks the inputs in a fixed
 * order and stops at the first failure with a toast, so each tap shows at most one message. The
 * host must be PhoneLoginActivity, because every access to it is a cast that throws otherwise.
 */
package com.solbero.jyb.view.fragment.login

import android.view.View
import com.example.codeutils.utils.AppUtils
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.base.BaseFragment2
import com.solbero.jyb.databinding.FPwdLoginBinding
import com.solbero.jyb.mvp.ui.activity.login.PhoneLoginActivity

class PWDLoginFragment : BaseFragment2<FPwdLoginBinding>(){
    override fun getData() {
    }

    override fun initView() {
        bd.pwdLogin.setOnClickListener(this)
        bd.pwdForget.setOnClickListener(this)
    }

    override fun setUpData() {
        // debug builds prefill the password field
        if (AppUtils.isAppDebug(BaseApplication.context)){
            bd.loginPwd.setText("DEBUG_PASSWORD_PLACEHOLDER")
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.f_pwd_login
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.pwd_forget -> {
                (activity as PhoneLoginActivity).cutPage(3)
            }
            R.id.pwd_login -> {
                if (EmptyUtils.isEmpty(bd.loginPwdPhone.text.toString())) {
                    toastShow("请输入手机号码")
                    return
                }
                if (EmptyUtils.isEmpty(bd.loginPwd.text.toString())) {
                    toastShow("请输入密码")
                    return
                }
                // Only the lower bound is enforced here, so "12345" stops with a toast while
                // "123456" passes.
                if (bd.loginPwd.text.toString().length < 6) {
                    toastShow("请输入6-18位密码")
                    return
                }
                if (!(activity as PhoneLoginActivity).check){
                    toastShow("请勾选协议")
                    return
                }
                (activity as PhoneLoginActivity).login(bd.loginPwdPhone.text.toString(), bd.loginPwd.text.toString(), "1")
            }
            else -> {}
        }
    }
}
