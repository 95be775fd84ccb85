/*
 * Handles the password step of the phone login flow. It checks the two password fields, then sends
 * the new password to findPWD together with the phone number and SMS code held by the host
 * activity. The host must be PhoneLoginActivity, because it is cast to that type in several
 * places. After a successful request, the host's actionType decides whether the host finishes or
 * moves to another page.
 */
package com.solbero.jyb.mvp.ui.fragment.login

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.mvp.ui.activity.login.PhoneLoginActivity
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

class SetPWDFragment :BaseFragment() {
    override fun setUpData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.f_set_pwd
    }

    override fun initView() {
        // The click goes to this fragment's onClick override, which switches on the view id.
        requireView().findViewById<TextView>(R.id.set_pwd_login).setOnClickListener(this)
    }

    override fun getData() {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.set_pwd_login->{
                // The checks run in order: either field empty, then the first field shorter than
                // 6, then a mismatch. The first check that fails shows a toast and returns. For
                // example, "12345" typed twice fails at the length check.
                if(EmptyUtils.isEmpty(requireView().findViewById<EditText>(R.id.set_pwd).text.toString())||
                        EmptyUtils.isEmpty(requireView().findViewById<EditText>(R.id.set_pwd_again).text.toString())){
                    toastShow("请输入密码")
                    return
                }
                if(requireView().findViewById<EditText>(R.id.set_pwd).text.toString().length<6){
                    toastShow("请输入6-18位密码")
                    return
                }
                if(requireView().findViewById<EditText>(R.id.set_pwd).text.toString()!=requireView().findViewById<EditText>(R.id.set_pwd_again).text.toString()){
                    toastShow("两次输入的密码不相同")
                    return
                }
                restPwd()
            }
        }
    }

    private fun restPwd(){
        val map = mutableMapOf<String,String>()
        // The same phone value is sent under both the "mobile" and "phone" keys.
        map["mobile"] = (activity as PhoneLoginActivity).phone
        map["phone"] = (activity as PhoneLoginActivity).phone
        map["pwd"] = requireView().findViewById<EditText>(R.id.set_pwd).text.toString()
        map["pwdAgain"] = requireView().findViewById<EditText>(R.id.set_pwd_again).text.toString()
        // The SMS code comes from the host activity, where an earlier step stores it.
        map["smscode"] = (activity as PhoneLoginActivity).verifySMSCode
        HttpMethod.getInstance().findPWD(map,ProgressSubscriber(requireActivity() as Activity,true,object : SubscriberOnNextListenter<Any>{
            override fun next(t: Any?) {
                toastShow("修改成功")
                val activity = activity as PhoneLoginActivity
                // actionType 2 closes the host; any other value switches the host to page 2
                // through cutPage.
                if(activity.actionType == 2){
                    activity.finish()
                }else{
                    activity.cutPage(2)
                }
            }

            // A failed request leaves the fragment as it is, since nothing is done here.
            override fun getErr(e: Int) {
            }
        }))

    }
}
