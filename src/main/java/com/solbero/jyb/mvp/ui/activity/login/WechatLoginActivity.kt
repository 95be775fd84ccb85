/*
 * Drives a WeChat SDK sign-in. The user must tick the agreement checkbox before the login button
 * sends an auth request, and the resulting code comes back through onNewIntent. The code is
 * exchanged on the WeChat Retrofit link for account info, and its unionid is then sent to the
 * app's own login call. That call either answers false, which opens PhoneLoginActivity to bind the
 * unionid, or returns login data that is stored through LoginUtil before the user profile is
 * fetched and the activity finishes with RESULT_OK. Both phone screens use request code 100, and a
 * result code of 100 from them also ends this screen as a success.
 */
package com.solbero.jyb.mvp.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.model.bean.LoginBean
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.model.bean.WechatInfo
import com.solbero.jyb.mvp.ui.activity.ProtocolActivity
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.RetrofitLinkType
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.GsonUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WechatLoginActivity: BaseActivity(), CompoundButton.OnCheckedChangeListener{

    /**
     * Mirrors the agreement checkbox and starts false, so the login button only shows a toast
     * until the user ticks it.
     */
    private var check = false
    //微信登录
    private var wechatApi: IWXAPI? = null

    override fun initTitle() {
        hideTitleView()
    }

    override fun initView() {
        //微信登录
        wechatApi = WXAPIFactory.createWXAPI(this, Constans.appid_wechat, true)
        wechatApi!!.registerApp(Constans.appid_wechat)
        findViewById<LinearLayout>(R.id.wechat_login).setOnClickListener(this)
        findViewById<TextView>(R.id.login_wechat_other).setOnClickListener(this)
        findViewById<TextView>(R.id.common_register_protocol1).setOnClickListener(this)
        findViewById<TextView>(R.id.common_register_protocol2).setOnClickListener(this)
        findViewById<TextView>(R.id.common_register_protocol3).setOnClickListener(this)
        findViewById<CheckBox>(R.id.login_check).setOnCheckedChangeListener(this)
    }

    override fun getData() {
    }

    override fun refreshData() {
    }

    override fun setUpData() {
    }

    override fun setLayoutID(): Int {
        return R.layout.act_login_wechat
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.wechat_login -> {
                if(check){
                    wakeWechat()
                }else{
                    toastShow("请勾选协议")
                }
            }
            R.id.login_wechat_other -> {
                val intent = Intent(this, PhoneLoginActivity::class.java)
                startActivityForResult(intent,100)
            }
            R.id.common_register_protocol1 -> { toProtocol(1) }
            R.id.common_register_protocol2 -> { toProtocol(2) }
            R.id.common_register_protocol3 -> { toProtocol(3) }
        }
    }

    private fun wakeWechat(){
        // Set to 1 on every auth attempt, before the request is sent.
        Constans.WECHAT_BIND_ACTIVITY = 1
        val req = SendAuth.Req()
        // The userinfo scope is requested so the returned code can be exchanged for account info
        // that includes a unionid.
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        wechatApi!!.sendReq(req)
    }

    private fun toProtocol(i: Int){
        ProtocolActivity.intentAction(this,i)
    }

    override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
        check = isChecked
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    /**
     * Only an intent carrying a "code" string extra starts the login chain; any other new intent
     * is ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.getStringExtra("code")?.let {
            getOpenId(it)
        }
    }

    private fun getOpenId(wxCode: String){
        HttpMethod.getInstance(RetrofitLinkType.RETROFIT_WECHAT).getWXInfo(wxCode, ProgressSubscriber(this@WechatLoginActivity,true, object : SubscriberOnNextListenter<WechatInfo>{
            override fun next(t: WechatInfo?) {
                // Both the info object and its unionid must be non-empty, which keeps the !! below
                // from meeting null.
                if(!EmptyUtils.isEmpty(t) && !EmptyUtils.isEmpty(t?.unionid)){
                    wechatLogin(t?.unionid!!)
                }else{
                    toastShow("无unionid")
                }
            }

            override fun getErr(err: Int) {
            }
        }))
    }

    private fun wechatLogin(unionid: String){
        HttpMethod.getInstance().wechatLogin(unionid, ProgressSubscriber(this@WechatLoginActivity,true, object : SubscriberOnNextListenter<Any>{
            override fun next(t: Any) {
                // The response is untyped: a Boolean false sends the user to bind the unionid,
                // while any non-Boolean value is treated as login data.
                if(t is Boolean){
                    if(t == false){
                        //跳转绑定页面
                        toBind(unionid)
                    }
                }else{
                    // The payload is converted to LoginBean and saved before getUsetInfo runs, and
                    // the fetched profile is then passed to setUserInfoToLogin.
                    val loginBean = GsonUtil.modelA2B(t,LoginBean::class.java)
                    LoginUtil.setLoginInfo(loginBean)
                    getUsetInfo()
                }
            }

            override fun getErr(err: Int) {
            }
        }))

    }

    private fun getUsetInfo(){
        HttpMethod.getInstance().getInfo(ProgressSubscriber(this@WechatLoginActivity,false ,object : SubscriberOnNextListenter<UserInfoBean>{
            override fun next(t: UserInfoBean) {
                LoginUtil.setUserInfoToLogin(t)
                //setResult
                setResult(RESULT_OK)
                finish()
            }

            override fun getErr(err: Int) {
            }
        }))
    }

    private fun toBind(unionid: String){
        val intent = Intent(this, PhoneLoginActivity::class.java)
        // The extras go to PhoneLoginActivity; request code 100 matches the check in
        // onActivityResult.
        intent.putExtra("actionType",1)
        intent.putExtra("unionid",unionid)
        startActivityForResult(intent,100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 100, not RESULT_OK, from request 100 counts as success; any other
        // result leaves this screen open.
        if(requestCode == 100 && resultCode == 100){
            setResult(RESULT_OK)
            finish()
        }
    }
}
