/*
 * Sets a new password at the end of the forgot-password or change-password flow. It checks that
 * both entries are filled, at least 6 characters long and equal. It then sends them, with the
 * phone number and SMS code held by PhoneLoginActivity, to SetPwdVM.restPwd. Earlier pages must
 * fill those activity values before the button is tapped, as ForgetFragment does for the phone. In
 * the callback, the activity either finishes or switches to page 2, depending on actionType.
 */
package com.solbero.jyb.view.fragment.login

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment2
import com.solbero.jyb.databinding.FSetPwdBinding
import com.solbero.jyb.mvp.ui.activity.login.PhoneLoginActivity
import com.solbero.jyb.view.fragment.login.viewModel.SetPwdVM

class SetPWDFragment : BaseFragment2<FSetPwdBinding>(){

    /**
     * Built lazily and scoped to this fragment by ViewModelProvider.
     */
    private val setPwdVM by lazy {
        ViewModelProvider(this)[SetPwdVM::class.java]
    }


    override fun getData() {
    }

    override fun initView() {
        bd.setPwdLogin.setOnClickListener(this)
    }

    override fun setUpData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.f_set_pwd
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.set_pwd_login -> {
                if (EmptyUtils.isEmpty(bd.setPwd.text.toString()) || EmptyUtils.isEmpty(bd.setPwdAgain.text.toString())) {
                    toastShow("请输入密码")
                    return
                }
                // Only the first entry's length is checked, and the equality test below then holds
                // the second entry to the same length.
                if (bd.setPwd.text.toString().length < 6) {
                    toastShow("请输入6-18位密码")
                    return
                }
                if (bd.setPwd.text.toString() != bd.setPwdAgain.text.toString()) {
                    toastShow("两次输入的密码不相同")
                    return
                }
                // mobile and phone carry the same activity value, and pwdAgain repeats pwd since
                // the two were just checked equal.
                val map = mutableMapOf("mobile" to (activity as PhoneLoginActivity).phone, "phone" to (activity as PhoneLoginActivity).phone, "pwd" to bd.setPwd.text.toString(), "pwdAgain" to bd.setPwdAgain.text.toString(),"smscode" to (activity as PhoneLoginActivity).verifySMSCode)
                setPwdVM.restPwd(requireActivity(),map) {
                    toastShow("修改成功")
                    // change-password flow closes; otherwise go back to the password login page
                    if ((activity as PhoneLoginActivity).actionType ==2){
                        (activity as PhoneLoginActivity).finish()
                    }else{
                        (activity as PhoneLoginActivity).cutPage(2)
                    }
                }
            }
            else -> {}
        }
    }
}
