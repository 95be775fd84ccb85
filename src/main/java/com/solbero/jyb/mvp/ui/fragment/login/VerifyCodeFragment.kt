/*
 * Collects the SMS code for the phone number shown and, depending on the host PhoneLoginActivity's
 * actionType and isPhoLogin, either logs in, checks the code on the server and moves the activity
 * to page 4, or binds a WeChat account and then loads the user profile. Resending goes through
 * getCode: a true server answer opens the slider captcha popup, and anything else starts a
 * two-minute countdown. A passed captcha clears the server's captcha state before the countdown
 * starts. smsCode and isCountDown are the shared state, and the resend button's click listener is
 * removed while counting and restored when the countdown ends or the popup closes.
 */
package com.solbero.jyb.mvp.ui.fragment.login

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.LoginBean
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.model.bean.WechatBind
import com.solbero.jyb.mvp.ui.activity.login.PhoneLoginActivity
import com.solbero.jyb.mvp.ui.other.VerifyPop
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.wedget.CountDownTimerView
import com.solbero.jyb.wedget.VerifyCodeInput
import com.solbero.jyb.wedget.captcha.Captcha
import kotlinx.android.synthetic.main.f_verify_code.*

class VerifyCodeFragment: BaseFragment(), CountDownTimerView.OnCountDownListener, Captcha.CaptchaListener {
    override fun setLayoutId(): Int {
        return R.layout.f_verify_code
    }

    override fun initView() {
        verificationCodeInput.setOnInputListener(object : VerifyCodeInput.OnInputListener {
            // Only a complete code arrives here, so smsCode is non-empty only while a finished
            // code is entered.
            override fun onSucess(codes: String) {
                smsCode = codes
            }

            override fun onInput() {
                // Typing again hides the wrong-code hint and drops the earlier full code.
                smsCode = ""
                showSMSCodeErrorView(false)
            }
        })

        verify_code_sure.setOnClickListener(this)
    }

    override fun setUpData() {
    }

    /**
     * 输入的验证码
     */
    private var smsCode = ""

    /**
     * 是否正在倒计时
     */
    private var isCountDown = false

    // Built on first use with this fragment as its captcha listener, so onAccess, onFailed and
    // closeFinish receive the slider results.
    private val verifyPop: VerifyPop by lazy {
        VerifyPop(requireContext(), this)
    }

    override fun onClick(v: View){
        super.onClick(v)
        when(v.id){
            R.id.verify_code_sure->{//下一步
                // Empty means no complete code was entered, or the user typed again after
                // finishing one.
                if(EmptyUtils.isEmpty(smsCode)){
                    toastShow("请输入验证码")
                    return
                }
                val act = activity as PhoneLoginActivity
                // For 0 or 2, phone login sends the code with type "2" and any other case only
                // checks it. 1 binds WeChat, and other values do nothing.
                when(act.actionType){
                    0, 2 ->{
                        if(act.isPhoLogin){
                            act.login(verify_code_phone.text.toString(),smsCode,"2")
                        }else{
                            verifySmsCode()
                        }
                    }

                    1 -> wechatBind()
                }

            }

            R.id.verify_code_again->{//重新获取验证码
                getCode()
            }
        }
    }

    /**
     * 验证短信验证码是否正确
     */
    private fun verifySmsCode(){
        // On success the returned string is stored on the activity for a later page before
        // switching to page 4.
        HttpMethod.getInstance().verifySms(verify_code_phone.text.toString(), smsCode,ProgressSubscriber(requireActivity() as Activity,true,object:SubscriberOnNextListenter<String>{
            override fun next(t: String) { //返回的为验证码
                //获取到验证码 回传给 Activity
                (activity as PhoneLoginActivity).verifySMSCode = t
                (activity as PhoneLoginActivity).cutPage(4)
            }

            override fun getErr(i:Int) {
                // Only error 8 shows the wrong-code hint; other codes leave it hidden.
                if (i==8){
                    showSMSCodeErrorView(true)
                }
            }
        }))
    }

    /**
     * 显示或隐藏验证码错误提示
     */
    fun showSMSCodeErrorView(b: Boolean) {
        smsCode_error.visibility = if (b) View.VISIBLE else View.GONE
    }

    /**
     * 验证码绑定微信
     */
    private fun wechatBind(){
        val phone = verify_code_phone.text.toString()
        val phoneCode = smsCode
        // Throws if the activity has no unionid, so the bind path needs it set beforehand.
        val unionid = ((activity as PhoneLoginActivity).unionid)!!
        val wechatBind = WechatBind(phone,phoneCode,unionid)
        HttpMethod.getInstance().wechatBind(wechatBind,ProgressSubscriber(requireActivity() as Activity,true,object :SubscriberOnNextListenter<LoginBean>{
            override fun next(t: LoginBean) {
                // Login data is saved first, and the success toast and loginSuccess only follow
                // once the profile request succeeds.
                LoginUtil.setLoginInfo(t)
                getUsetInfo()
            }

            override fun getErr(i: Int) {
                if (i==8){
                    showSMSCodeErrorView(true)
                }
            }
        }))
    }
    private fun getUsetInfo(){
        HttpMethod.getInstance().getInfo(ProgressSubscriber(requireActivity() as Activity,false,object :SubscriberOnNextListenter<UserInfoBean>{
            override fun next(t: UserInfoBean) {
                LoginUtil.setUserInfoToLogin(t)
                toastShow("绑定微信成功")
                (activity as PhoneLoginActivity).loginSuccess()
            }

            override fun getErr(i: Int) {
            }
        }))
    }

    fun setPhone(phone:String){
        // Safe calls let this run before the view exists; an error from the countdown call is
        // caught inside setCuntDownTime.
        smsCode_error?.visibility = View.GONE
        verify_code_phone?.text = phone
        setCuntDownTime()
    }



    /**
     * 获取验证码
     * 弹出滑块验证
     */
    private fun getCode(){
        HttpMethod.getInstance().getCode(verify_code_phone.text.toString(), ProgressSubscriber(requireActivity() as Activity,true,object :SubscriberOnNextListenter<Boolean?>{
            override fun next(t: Boolean?) {
                // Both null and false start the countdown directly.
                if (t!=null&&t==true){//弹框
                    showVerifyPop()
                }else{//倒计时
                    setCuntDownTime()
                }
            }
            override fun getErr(i:Int) {}
        }))
    }
    /**
     * 弹出验证框
     */
    fun showVerifyPop(){
        verifyPop.showAtLocation(f_verify_code_main, Gravity.CENTER,0,0)
    }

    /**
     * 开始倒计时
     */
    fun setCuntDownTime() {
        try {
            // While the activity flags a pending captcha, no countdown starts; verifyAccess clears
            // the flag first so the countdown can run after the slider passes.
            if ((requireActivity() as PhoneLoginActivity).showVerifyPop == true){
                return
            }
            isCountDown = true
            // 2 * 60 * 1000 = 120000 ms, two minutes.
            verify_code_again.startCountDown(2 * 60 * 1000.toLong())
            verify_code_again.setOnCountDownListener(this)
            // Removing the listener blocks resends until onCountDownFinishState restores it.
            verify_code_again.setOnClickListener(null)
            toastShow("短信发送成功")
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * 倒计时结束
     */
    override fun onCountDownFinishState(): Boolean {
        isCountDown = false
        verify_code_again?.setOnClickListener(this)
        return true
    }

    /**
     * 验证成功
     */
    override fun onAccess(time: Long): String {
        verifyAccess()
        return ""
    }

    override fun onFailed(failCount: Int): String {
        verifyPop.setBG()
        return "验证失败"
    }

    override fun closeFinish() {
        // A running countdown keeps the resend button disabled even after the popup closes.
        if (!isCountDown){
            verify_code_again?.setOnClickListener(this)
        }
        verifyPop.dismiss()
    }

    /**
     * 清除滑块验证状态后开始倒计时
     */
    private fun verifyAccess(){
        HttpMethod.getInstance().verifySMSCodeClean(verify_code_phone.text.toString(), ProgressSubscriber(requireActivity() as Activity,true,object : SubscriberOnNextListenter<Any?> {
            override fun next(t: Any?) {
                (activity as PhoneLoginActivity).showVerifyPop = null
                // Runs after the flag is cleared, otherwise setCuntDownTime would return early.
                setCuntDownTime()
            }
            override fun getErr(i: Int) {
            }
        }))
    }

    override fun getData() {
    }

    override fun onMaxFailed(): String {
        return "验证失败"
    }

    override fun onDestroyView() {
        // Stops the timer so it does not call back into a destroyed view.
        verify_code_again?.cancelCountDown()
        super.onDestroyView()
    }

}
