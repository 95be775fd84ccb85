/*
 * Runs the account settings screen: it shows the phone number and WeChat binding state from shared
 * preferences and handles binding, unbinding, logout, phone change and password change. Binding is
 * a chain: wakeWechat sends a WeChat auth request, the auth code comes back through onNewIntent,
 * and getOpenId, wechatLogin and toBind then call the server one after another. A unionid stored
 * under WECHATBIND marks the account as bound. Both confirm pops call back into this activity's
 * onClick, and popShowType decides what their confirm button does. initView must run before
 * wakeWechat, because it creates the WeChat API.
 */
package com.solbero.jyb.view.activity.set

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.LoginUtil
import com.solbero.jyb.databinding.ActAccountSetBinding
import com.solbero.jyb.model.bean.LoginBean
import com.solbero.jyb.model.bean.WechatBind
import com.solbero.jyb.model.bean.WechatInfo
import com.solbero.jyb.mvp.ui.activity.ChangePhoneActivity
import com.solbero.jyb.mvp.ui.activity.login.PhoneLoginActivity
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.RetrofitLinkType
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.view.pop.CommonPop
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class AccountSetActivity : BaseAct<ActAccountSetBinding>() {
    /**
     * Stays null until initView runs. wakeWechat's !! throws if the API has not been created.
     */
    private var wechatApi: IWXAPI? = null
    /**
     * Read only by the pop_btn2 branch. While it is still 0, confirming only dismisses the pops.
     */
    private var popShowType = 0 //弹框提示类型

    // 1-解绑微信，2-退出登录
    private val popWriteOff: CommonPop by lazy { CommonPop(this, this) }
    /**
     * Built lazily. The pop_btn1 and pop_btn2 branches dismiss both pops, which creates any pop
     * not yet shown.
     */
    private val popLoginOut: CommonPop by lazy { CommonPop(this, this) }
    private val requestLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            // A result code of 100 from the phone-change screen logs the user out. Other codes are
            // ignored.
            100 -> out()
        }
    }

    override fun initTitle() {
        setTitle("账号设置")
    }

    override fun setLayoutID(): ActAccountSetBinding {
        return ActAccountSetBinding.inflate(inflater)
    }

    override fun getData() {}
    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun refreshData() {}
    override fun initView() {
        wechatApi = WXAPIFactory.createWXAPI(this, Constans.appid_wechat, true)
        wechatApi!!.registerApp(Constans.appid_wechat)

        bd.wechatBind.setOnClickListener(this)
        bd.accountWriteOff.setOnClickListener(this)
        bd.loginOut.setOnClickListener(this)
        bd.changePhone.setOnClickListener(this)
        bd.changePwd.setOnClickListener(this)
    }

    override fun setUpData() {
        // Falls back to an empty string when no phone number is stored.
        bd.accountSetPhone.text = BaseApplication.sp.getString(Constans.USER_PHONE, "")

        // The binding label depends only on whether a unionid is stored. toBind writes that value
        // and unBind clears it.
        if (EmptyUtils.isEmpty(BaseApplication.sp.getString(Constans.WECHATBIND, ""))) {
            bd.accountSetWechat.text = "未绑定"
        } else {
            bd.accountSetWechat.text = "已绑定"
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.wechat_bind -> {
                // Set even when no pop will follow, because the account may not be bound and the
                // auth flow starts instead.
                popShowType = 1
                // If the account is unbound, WeChat authorization starts. If it is bound, a
                // confirm pop asks before unbinding.
                if (EmptyUtils.isEmpty(BaseApplication.sp.getString(Constans.WECHATBIND, ""))) {
                    wakeWechat()
                } else {
                    popWriteOff.setPopMSG("确定要解除“${bd.accountSetPhone.text}”帐号与微信的关联吗？", "")
                    popWriteOff.showAtLocation(bd.root, Gravity.CENTER, 0, 0)
                }
            }
            R.id.account_write_off -> {
                startActivity(Intent(this, AccountWriteProtocolActivity::class.java))
            }
            R.id.change_phone -> {
                val intent = Intent(this, ChangePhoneActivity::class.java)
                requestLauncher.launch(intent)
            }
            R.id.change_pwd -> {
                val intent = Intent(this, PhoneLoginActivity::class.java)
                intent.putExtra("actionType", 2)
                startActivity(intent)
            }
            R.id.login_out -> {
                popShowType = 2
                popLoginOut.setPopMSG("确定要退出登录吗？", "是否退出登录")
                popLoginOut.showAtLocation(bd.root, Gravity.CENTER, 0, 0)
            }

            // Cancel dismisses both pops, since no record is kept of which one is showing.
            R.id.pop_btn1 -> {
                popWriteOff.dismiss()
                popLoginOut.dismiss()
            }
            R.id.pop_btn2 -> {
                // For example, after a logout tap, popShowType is 2, so confirming calls out().
                if (popShowType == 1) {//解绑微信
                    unBind()
                } else if (popShowType == 2) {//退出登录
                    out()
                }
                popWriteOff.dismiss()
                popLoginOut.dismiss()
            }
            else -> {}
        }
    }

    private fun wakeWechat() {
        // Sets a shared global flag to 2 before the auth request is sent.
        Constans.WECHAT_BIND_ACTIVITY = 2
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        // 拉起微信授权登陆
        wechatApi!!.sendReq(req)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The WeChat auth code arrives as the "code" extra of a new intent. Intents without it are
        // ignored.
        intent?.getStringExtra("code")?.let { getOpenId(it) }
    }

    private fun getOpenId(wxCode: String) {
        // Uses the RETROFIT_WECHAT client. A null result or an empty unionid shows a toast and
        // ends the chain.
        HttpMethod.getInstance(RetrofitLinkType.RETROFIT_WECHAT).getWXInfo(wxCode, ProgressSubscriber(this, true, object : SubscriberOnNextListenter<WechatInfo?> {
            override fun next(t: WechatInfo?) {
                if (EmptyUtils.isEmpty(t)) {
                    toastShow("无unionid")
                } else {
                    if (EmptyUtils.isEmpty(t?.unionid)) {
                        toastShow("无unionid")
                    } else {
                        wechatLogin(t?.unionid!!)
                    }
                }
            }

            // Nothing is done in this listener on error.
            override fun getErr(code: Int) {}
        }))
    }

    private fun wechatLogin(unionid: String) {
        HttpMethod.getInstance().wechatLogin(unionid, ProgressSubscriber<Any>(this, true, object : SubscriberOnNextListenter<Any> {
            override fun next(t: Any) {
                if (t is Boolean) {
                    // Only a false Boolean response goes on to binding. A true value or a
                    // non-Boolean value ends the chain here.
                    if (!(t as Boolean?)!!) {
                        toBind(unionid)
                    }
                }
            }

            override fun getErr(code: Int) {}
        }))
    }

    private fun toBind(unionid: String) {
        // Takes the phone number from the label that setUpData filled, so binding uses the number
        // shown on screen.
        val wechatBind = WechatBind(bd.accountSetPhone.text.toString(), "140303", unionid)
        HttpMethod.getInstance().wechatBind(wechatBind, ProgressSubscriber<LoginBean>(this, true, object : SubscriberOnNextListenter<LoginBean> {
            override fun next(t: LoginBean) {
                // Saving the unionid is what makes later taps treat the account as bound and offer
                // unbinding.
                BaseApplication.sp.putString(Constans.WECHATBIND, unionid)
                bd.accountSetWechat.text = "已绑定"
                toastShow("微信绑定成功")
            }

            override fun getErr(code: Int) {}
        }))
    }

    private fun unBind() {
        HttpMethod.getInstance().unBind(ProgressSubscriber<Any>(this, true, object : SubscriberOnNextListenter<Any?> {
            override fun next(t: Any?) {
                // Clearing the stored unionid makes setUpData and the bind tap treat the account
                // as unbound again.
                BaseApplication.sp.putString(Constans.WECHATBIND, "")
                bd.accountSetWechat.text = "未绑定"
                toastShow("微信解绑成功")
            }

            override fun getErr(code: Int) {}
        }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code 100 and result code 100 pair passes 100 back to the caller and
        // closes this screen.
        if (requestCode == 100 && resultCode == 100) {
            setResult(100)
            finish()
        }
    }

    private fun out() {
        // Clears the login state first, then opens the WeChat login screen and finishes this one.
        LoginUtil.loginOutClean()
        startActivity(Intent(this, WechatLoginActivity::class.java))
        finish()
    }
}
