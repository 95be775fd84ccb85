/*
 * Runs a two-stage phone number change. First the user types a new number and an image captcha. A
 * valid-looking number enables next, and next or get_code asks the presenter for an SMS code. When
 * the presenter reports success through getCodeSuccess, step moves to 1 and the layout switches to
 * the SMS code input. After that, next submits the change, whose success saves the number and
 * closes with result 100.
 */
package com.solbero.jyb.mvp.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.RegexUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.mvp.contract.ChangePhoneContract
import com.solbero.jyb.mvp.presenterImpl.ChangePhonePresenterImpl
import com.solbero.jyb.util.GlideUtil
import kotlinx.android.synthetic.main.act_changephone.*

class ChangePhoneActivity : BaseActivity(), ChangePhoneContract.View,TextWatcher {

    // Holds 0 while the user enters the new number and 1 after the first SMS send succeeds.
    // onClick reads it to decide whether next sends a code or submits the change.
    private var step = 0
    private val mPresenter by lazy { ChangePhonePresenterImpl(this) }
    // Attaching in the constructor forces the lazy presenter to be created before any lifecycle
    // callback, so presenter callbacks can reach this view.
    init {
        mPresenter.attachView(this)
    }

    override fun setLayoutID(): Int {
        return R.layout.act_changephone
    }

    override fun initTitle() {
        setTitle("")
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun setUpData() {

    }

    override fun initView() {
        loadImagecode()
        // Starts by showing the stored number. getCodeSuccess later overwrites this text with the
        // new number, and that text is what gets submitted and saved.
        now_phone.text = BaseApplication.sp.getString(Constans.USER_PHONE,"")
        get_code.setOnClickListener(this)
        // The next button has no click listener until afterTextChanged sees a mobile-like number.
        change_phone.addTextChangedListener(this)
        change_ig_code.setOnClickListener(this)
    }


    private fun loadImagecode(){
        // The query carries Constans.UUID, the same value getCode sends under uuid, which pairs
        // the shown image with the captcha text the user types.
        GlideUtil.getInstance().loadImageSizekipMemoryCache(this,
            Constans.URL_CONTEXTPATH + "/userserver/regLogin/captcha.jpg?uuid=" + Constans.UUID,change_ig_code)
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.next -> {
                if (step == 0){
                    getCode()
                }else{
                    //修改绑定
                    mPresenter.change(now_phone.text.toString(), smsCode_et.text.toString())

                }
            }

            R.id.get_code->{
                getCode()
            }

            R.id.change_ig_code->{
                loadImagecode()
            }

        }
    }


    /**
     * 发验证码
     */
    private fun getCode(){
        // A blank captcha field only shows a toast; no request is made and step stays unchanged.
        if(EmptyUtils.isEmpty(image_code_et.text.toString())){
            toastShow("请输入图形验证码")
            return
        }
        val map = mutableMapOf<String, String>()
        // A null Constans.UUID is sent as an empty string rather than left out of the map.
        map["uuid"] = Constans.UUID.orEmpty()
        map["captch"] = image_code_et.text.toString()
        mPresenter.getCode(change_phone.text.toString(),map)
    }

    override fun getData() {

    }

    override fun refreshData() {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Runs after every edit. A matching number gives next the active background, enables it
        // and sets this as its listener; anything else disables it and removes the listener. For
        // example, deleting one digit from a valid number disables next again.
        if (RegexUtils.isMobileSimple(change_phone.text.toString())) {
            next.setBackgroundResource(R.drawable.shape_login_btn2)
            next.isEnabled = true
            next.setOnClickListener(this)
        } else {
            next.setBackgroundResource(R.drawable.shape_login_btn1)
            next.isEnabled = false
            next.setOnClickListener(null)
        }
    }

    override fun getCodeSuccess() {
        // Only the first success changes the layout. Later sends from get_code only restart the
        // countdown and show the toast.
        if (step == 0){
            step++
            next.setText("提交")
            change_title.text = "验证手机号"
            change_hint.visibility = View.GONE
            now_phone_text.text = "已发送验证短信到这个号码："
            // Copies the new number into now_phone, which change() and changeSuccess read
            // afterwards.
            now_phone.text = change_phone.text.toString()
            change_phone.visibility = View.GONE
            change_msm_code_L.visibility = View.VISIBLE
            change_image_code_L.visibility = View.GONE

        }
        // The countdown length is in milliseconds, so 120000 gives 120 seconds.
        get_code.startCountDown(120000)
        toastShow("短信发送成功")
    }

    override fun getCodeError() {
        // Shows a fresh captcha image after a failed send.
        loadImagecode()
    }

    override fun changeSuccess() {
        toastShow("修改成功")
        // Saves the number that was submitted, then returns result code 100 to the caller.
        BaseApplication.sp.putString(Constans.USER_PHONE,now_phone.text.toString())
        setResult(100)
        finish()
    }

    override fun requestPermissionsSuccess() {

    }


}
