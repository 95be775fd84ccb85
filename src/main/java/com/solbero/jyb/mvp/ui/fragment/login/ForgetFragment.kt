/*
 * Requests a verification code for a phone number. Clicking the button checks that the phone field
 * is filled in and that the host activity's agreement flag is set, and then calls the code
 * endpoint. On success it writes the login state into PhoneLoginActivity and asks it to switch
 * pages. Every access casts activity to PhoneLoginActivity, so the fragment must be hosted by it.
 */
package com.solbero.jyb.mvp.ui.fragment.login

import android.view.View

import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.mvp.ui.activity.login.PhoneLoginActivity
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import kotlinx.android.synthetic.main.f_forget.*

class ForgetFragment : BaseFragment() {
    override fun setLayoutId(): Int {
        return R.layout.f_forget
    }

    override fun initView() {
        forget_get_code.setOnClickListener(this)

        // Only actionType 2 replaces the title; any other value keeps the layout's own title.
        if ((activity as PhoneLoginActivity).actionType == 2)
            title.text = "修改密码"

    }

    fun cleanEditTextContent() {
        forger_phone.setText("")
    }

    override fun setUpData() {
    }

    override fun getData() {
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.forget_get_code -> {
                // A missing phone number is reported before a missing agreement tick, and the
                // request runs only when both checks pass.
                if (EmptyUtils.isEmpty(forger_phone.text.toString())) {
                    toastShow("请输入手机号码")
                    return
                }

                if (!(activity as PhoneLoginActivity).check) {
                    toastShow("请勾选协议")
                    return
                }
                getCode()
            }
        }
    }

    /**
     * 获取验证码
     */
    private fun getCode() {
        // The request is wrapped in a ProgressSubscriber built with the activity and true, and its
        // result arrives through the listener below.
        HttpMethod.getInstance().findGetCode(forger_phone.text.toString(), ProgressSubscriber<Any>(requireActivity(), true, object : SubscriberOnNextListenter<Any> {
            // The phone number is read from the field again when the response arrives, not when
            // the request was sent.
            override fun next(t: Any?) {
                (activity as PhoneLoginActivity).phoLogin = false
                (activity as PhoneLoginActivity).showVerifyPop = null
                (activity as PhoneLoginActivity).phoneStr = forger_phone.text.toString()
                (activity as PhoneLoginActivity).cutPage(1)
            }

            // Error codes are ignored here, so a failed request leaves the user on this page.
            override fun getErr(code: Int) {}

        }))
    }
}
