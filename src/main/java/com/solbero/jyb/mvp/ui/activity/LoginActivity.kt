/*
 * Logs in with a phone number, an image captcha and an SMS code, passing requests to a presenter
 * and reacting to its callbacks. The captcha image URL carries Constans.UUID, and the same UUID
 * goes into both the SMS-code and login request maps. One TextWatcher on all three fields turns
 * the get-code and login buttons on or off. After an SMS is sent, isCountDown stops that watcher
 * from re-enabling the get-code button until the countdown listener resets it. A successful login
 * posts an EventBus message and finishes with result 100, while going back finishes with 0.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.RegexUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.MessageEvent
import com.solbero.jyb.mvp.contract.LoginContract
import com.solbero.jyb.mvp.presenterImpl.LoginPresenterImpl
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.wedget.CountDownTimerView
import kotlinx.android.synthetic.main.act_login.*
import org.greenrobot.eventbus.EventBus

/**
 * description : 登录
 */
class LoginActivity : BaseActivity(),TextWatcher,LoginContract.View,CompoundButton.OnCheckedChangeListener,
    CountDownTimerView.OnCountDownListener {

    /**
     * Set in getCodeSuccess and cleared in onCountDownFinishState. While true, afterTextChanged
     * leaves the get-code button alone.
     */
    private var isCountDown = false

    /**
     * Follows the agreement checkbox, and the login click refuses to proceed while it is false.
     */
    private var check = false

    private val mPresenter by lazy { LoginPresenterImpl(this) }

    /**
     * Reading mPresenter here forces the lazy value during construction, before onCreate, so the
     * presenter is attached before any callback.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun getData() {

    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun initTitle() {
        hideTitleView()
    }

    override fun initView() {
        //沉浸状态栏
        setImmerseTitle(back_L)
        loadImagecode()
        login_phone.addTextChangedListener(this)
        image_code_et.addTextChangedListener(this)
        login_smsCode_et.addTextChangedListener(this)
        image_code.setOnClickListener(this)
        login_bt.setOnClickListener(this)
        login_check.setOnCheckedChangeListener(this)
        login_back.setOnClickListener(this)
        common_register_protocol1.setOnClickListener(this)
        common_register_protocol2.setOnClickListener(this)
        common_register_protocol3.setOnClickListener(this)
    }

    private fun loadImagecode() {
        // Builds the image URL from the server path plus the current UUID.
        var coders: String =
            Constans.URL_CONTEXTPATH + "/userserver/regLogin/captcha.jpg?uuid=" + Constans.UUID
        GlideUtil.getInstance().loadImageSizekipMemoryCache(
            this,
            coders,
            image_code
        )
        // Clears the typed answer whenever a new image is requested, so each answer pairs with the
        // image on screen.
        image_code_et.setText("")
    }

    override fun setUpData() {
        // Filling in the saved phone fires afterTextChanged, which sets the initial button states.
        login_phone.setText(ExtUtils.queryPhone())
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.login_back -> loginBack()
            // This branch only runs once afterTextChanged has attached the click listener, which
            // needs a valid phone and no running countdown.
            R.id.login_get_code -> {
                if (EmptyUtils.isEmpty(login_phone.text.toString())) {
                    toastShow("请输入手机号吗")
                    return
                }
                if (EmptyUtils.isEmpty(image_code_et.text.toString())) {
                    toastShow("请输入图形验证码")
                    return
                }
                // Sends the UUID and typed captcha with the phone so the SMS request is tied to
                // the image shown.
                var param= mutableMapOf<String, String>()
                param["uuid"] = Constans.UUID.orEmpty()
                param["captch"] = image_code_et.text.toString()
                mPresenter.getCode(login_phone.text.toString(),param)
            }
            R.id.image_code -> {
                loadImagecode()
            }
            R.id.login_bt -> {
                if (EmptyUtils.isEmpty(login_phone.text.toString())) {
                    toastShow("请输入手机号吗")
                    return
                }
                if (EmptyUtils.isEmpty(image_code_et.text.toString())) {
                    toastShow("请输入图形验证码")
                    return
                }
                if (EmptyUtils.isEmpty(login_smsCode_et.text.toString())) {
                    toastShow("请输入短信验证码")
                    return
                }
                // The checkbox is checked last, after all three fields are known to be filled.
                if (!check) {
                    toastShow("请勾选协议")
                    return
                }
                login()
            }
            R.id.common_register_protocol1 -> {
                toProtocol(1)
            }
            R.id.common_register_protocol2 -> {
                toProtocol(2)
            }
            R.id.common_register_protocol3 -> {
                toProtocol(3)
            }
        }
    }

    private fun toProtocol(index: Int) {
        var intent = Intent(this, ProtocolActivity::class.java)
        intent.putExtra("protocolType",index)
        startActivity(intent)
    }

    private fun login() {
        var param= mutableMapOf<String, String>()
        param["captcha"] = image_code_et.text.toString()
        // Fixed request values. The SMS code travels under the "password" key.
        param["loginType"] = "2"
        param["mobile"] = login_phone.text.toString()
        param["password"] = login_smsCode_et.text.toString()
        param["sysType"] = "app"
        param["userType"] = "300403"
        param["uuid"] = Constans.UUID.orEmpty()
        mPresenter.login(param)
    }

    override fun onCheckedChanged(v: CompoundButton?, state: Boolean) {
        check = state
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // The same watcher serves all three fields, so every edit recomputes both buttons from the
        // full form.
        if (RegexUtils.isMobileSimple(login_phone.text.toString())) {
            if (!isCountDown) {
                login_get_code.setBackgroundResource(R.drawable.shape_login_btn2)
                login_get_code.setOnClickListener(this)
                login_get_code.isEnabled = true
            }
            // With a valid phone, login is enabled only when both code fields are non-empty too.
            if (EmptyUtils.isNotEmpty(image_code_et.text.toString()) &&
                EmptyUtils.isNotEmpty(login_smsCode_et.text.toString())
            ) {
                login_bt.setBackgroundResource(R.drawable.shape_login_btn2)
                login_bt.isEnabled = true
            } else {
                login_bt.setBackgroundResource(R.drawable.shape_login_btn1)
                login_bt.isEnabled = false
            }
        } else {
            // For an invalid phone both buttons are disabled, and the get-code listener is removed
            // so a click does nothing.
            login_get_code.setBackgroundResource(R.drawable.shape_login_btn1)
            login_bt.setBackgroundResource(R.drawable.shape_login_btn1)
            login_bt.isEnabled = false
            login_get_code.isEnabled = false
            login_get_code.setOnClickListener(null)
        }
    }

    override fun loginSuccess() {
        // Other screens subscribed to EventBus receive this message before this one finishes.
        EventBus.getDefault().post(MessageEvent().apply {
               msg = "登录成功"
            }
        )
        setResult(100)
        finish()
    }

    override fun loginError() {
        // A failed login reloads the captcha, which also clears the typed answer.
        loadImagecode()
    }

    override fun requestPermissionsSuccess() {

    }

    override fun getCodeSuccess() {
        // The countdown starts before isCountDown is set and the listener is registered.
        login_get_code.startCountDown(120000L)
        isCountDown = true
        login_get_code.setOnCountDownListener(this)
        toastShow("短信发送成功")
    }

    override fun getCodeError() {
        // Clears the SMS field and fetches a new captcha so the next request starts fresh.
        login_smsCode_et.setText("")
        loadImagecode()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after destruction keeps presenter callbacks from reaching this finished
        // screen.
        mPresenter.detachView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loginBack()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun setLayoutID(): Int {
        return R.layout.act_login
    }

    private fun loginBack() {
        // Result code 0 with an empty intent tells the caller no login happened.
        setResult(0, Intent())
        finish()
    }

    override fun refreshData() {

    }

    override fun onCountDownFinishState(): Boolean {
        // Clearing the flag lets the next afterTextChanged restyle and re-enable the get-code
        // button.
        isCountDown = false
        return true
    }

}
