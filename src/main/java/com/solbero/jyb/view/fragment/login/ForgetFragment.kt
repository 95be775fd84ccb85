/*
 * Runs the forgotten-password step: the user enters a phone number, and a tap on the get-code
 * button asks ForgetVM to send a code. The fragment must sit inside PhoneLoginActivity and works
 * through casts to it. It reads actionType to retitle itself and the agreement flag before
 * sending. When the request's callback runs, it stores the number on the activity and resets two
 * flags, then switches the activity to page 1, where later steps read that number back.
 */
package com.solbero.jyb.view.fragment.login

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment2
import com.solbero.jyb.databinding.FForgetBinding
import com.solbero.jyb.mvp.ui.activity.login.PhoneLoginActivity
import com.solbero.jyb.view.fragment.login.viewModel.ForgetVM

class ForgetFragment : BaseFragment2<FForgetBinding>(){

    /**
     * Built on first use and scoped to this fragment, so ViewModelProvider hands back the same
     * ForgetVM for as long as the fragment lives.
     */
    private val forgetVM: ForgetVM by lazy {
        ViewModelProvider(this).get(ForgetVM::class.java)
    }

    override fun getData() {
    }

    override fun initView() {
        bd.forgetGetCode.setOnClickListener(this)
        // action type 2 is the change-password flow
        if ((activity as PhoneLoginActivity).actionType ==2){
            requireView().findViewById<TextView>(R.id.title).text = "修改密码"
        }
    }

    override fun setUpData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.f_forget
    }

    /**
     * Clears only the phone number field.
     */
    fun cleanEditTextContent(){
        bd.forgerPhone.setText("")
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.forget_get_code -> {
                // Checks run in order, and the first failure shows a toast and returns, so an
                // empty number is reported before an unticked agreement.
                if (EmptyUtils.isEmpty(bd.forgerPhone.text.toString())) {
                    toastShow("请输入手机号码")
                    return
                }
                if (!(activity as PhoneLoginActivity).check){
                    toastShow("请勾选协议")
                    return
                }
                // The phone is read from the field again when the lambda runs, and activity.phone
                // must be set before cutPage(1) so the next page finds the number.
                forgetVM.getCode(requireActivity(),bd.forgerPhone.text.toString()) {
                    (activity as PhoneLoginActivity).isPhoLogin = false
                    (activity as PhoneLoginActivity).showVerifyPop = null
                    (activity as PhoneLoginActivity).phone = bd.forgerPhone.text.toString()
                    (activity as PhoneLoginActivity).cutPage(1)
                }
            }
            else -> {}
        }
    }
}
