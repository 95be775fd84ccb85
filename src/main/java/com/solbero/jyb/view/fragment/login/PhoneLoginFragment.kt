/*
 * Shows the phone-code login page or the bind-phone page, chosen by the host activity's
 * actionType. Once a number is entered and the agreement is ticked, it asks PhoneLoginActivity to
 * send a verification code for that number.
 */
package com.solbero.jyb.view.fragment.login

import android.view.View
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment2
import com.solbero.jyb.databinding.FPhoneLoginBinding
import com.solbero.jyb.mvp.ui.activity.login.PhoneLoginActivity

class PhoneLoginFragment : BaseFragment2<FPhoneLoginBinding>() {
    override fun getData() {
    }

    override fun initView() {
        bd.getCode.setOnClickListener(this)
        // actionType 0 and 1 set the title text, and any other value keeps the title from the
        // layout.
        when ((activity as PhoneLoginActivity).actionType) {
            0 -> {
                bd.title.text = "手机验证码登录"
            }

            1 -> {
                bd.title.text = "绑定手机号"
            }
        }
    }

    override fun setUpData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.f_phone_login
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.get_code -> {
                if (EmptyUtils.isEmpty(bd.loginPhone.text.toString())) {
                    toastShow("请输入手机号码")
                    return
                }
                // The agreement flag is read from the host activity, the same field the other
                // login pages here check.
                if (!(activity as PhoneLoginActivity).check){
                    toastShow("请勾选协议")
                    return
                }
                (activity as PhoneLoginActivity).getCode(bd.loginPhone.text.toString(),true)
            }

            else -> {}
        }
    }
}
