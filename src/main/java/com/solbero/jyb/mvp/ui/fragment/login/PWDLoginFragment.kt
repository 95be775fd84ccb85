/*
 * Password login form. The login button checks the phone number, the password, the password length
 * and the host activity's agreement flag, in that order, stopping with a toast at the first
 * failure. It then passes the phone number, the password and the fixed argument "1" to
 * PhoneLoginActivity.login. The forget link only asks the activity to switch to page 3.
 */
package com.solbero.jyb.mvp.ui.fragment.login

import android.view.View

import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.mvp.ui.activity.login.PhoneLoginActivity
import kotlinx.android.synthetic.main.f_pwd_login.*

class PWDLoginFragment : BaseFragment() {
    override fun setLayoutId(): Int {
        return R.layout.f_pwd_login
    }

    override fun initView() {
        pwd_login.setOnClickListener(this)
        pwd_forget.setOnClickListener(this)
    }

    override fun setUpData() {
    }

    override fun getData() {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.pwd_login -> {
                if (EmptyUtils.isEmpty(login_pwd_phone.text.toString())) {
                    toastShow("请输入手机号码")
                    return
                }

                if (EmptyUtils.isEmpty(login_pwd.text.toString())) {
                    toastShow("请输入密码")
                    return
                }

                // Only the lower bound is checked: a 5-character password stops here, while any
                // length of 6 or more continues.
                if (login_pwd.text.toString().length < 6) {
                    toastShow("请输入6-18位密码")
                    return
                }

                if (!(activity as PhoneLoginActivity).check) {
                    toastShow("请勾选协议")
                    return
                }

                (activity as PhoneLoginActivity).login(login_pwd_phone.text.toString(), login_pwd.text.toString(), "1")
            }
            // Navigation is left to the activity, and this fragment keeps no state of its own.
            R.id.pwd_forget -> {
                (activity as PhoneLoginActivity).cutPage(3)
            }
        }
    }
}
