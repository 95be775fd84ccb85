/*
 * Phone verification-code form. initView sets the title from the host activity's actionType. The
 * get-code button requires a non-empty phone number and the activity's agreement flag, then hands
 * the number to PhoneLoginActivity.getCode with true.
 */
package com.solbero.jyb.mvp.ui.fragment.login

import android.view.View

import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.mvp.ui.activity.login.PhoneLoginActivity
import kotlinx.android.synthetic.main.f_phone_login.*

class PhoneLoginFragment : BaseFragment() {
    override fun setLayoutId(): Int {
        return R.layout.f_phone_login
    }

    override fun initView() {
        get_code.setOnClickListener(this)
        // Values other than 0 and 1 match no branch and keep the layout's default title.
        when ((activity as PhoneLoginActivity).actionType) {
            0 -> title.text = "手机验证码登录"
            1 -> title.text = "绑定手机号"
        }

    }

    override fun setUpData() {
    }

    override fun getData() {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.get_code -> {
                if (EmptyUtils.isEmpty(login_phone.text.toString())) {
                    toastShow("请输入手机号码")
                    return

                }
                // This check runs only after the phone check passes, so an empty number is
                // reported first.
                if (!(activity as PhoneLoginActivity).check) {
                    toastShow("请勾选协议")
                    return
                }
                (activity as PhoneLoginActivity).getCode(login_phone.text.toString(), true)
            }
        }
    }

}
