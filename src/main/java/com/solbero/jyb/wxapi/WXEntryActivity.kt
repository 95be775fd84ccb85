/*
 * Receives WeChat SDK callbacks for the app. initView creates an IWXAPI with the app id and passes
 * the launching intent to handleIntent, which calls back onReq or onResp. For a successful auth
 * response, the returned code goes to one of two screens chosen by a flag. For a mini program
 * launch response, extMsg is posted over EventBus. Every response path ends by finishing the
 * activity.
 */
package com.solbero.jyb.wxapi

import android.content.Intent
import android.os.Bundle
import com.example.codeutils.utils.EventBusUtil
import com.example.codeutils.utils.entity.EventEntity
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.EventCode
import com.solbero.jyb.databinding.ActWxBinding
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.view.activity.set.AccountSetActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : BaseAct<ActWxBinding>(), IWXAPIEventHandler {
    private var wxapi: IWXAPI? = null
    override fun setLayoutID(): ActWxBinding {
        return ActWxBinding.inflate(inflater)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Relies on initView having already created wxapi, or the !! throws.
        wxapi!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        // Only a ShowMessageFromWX request of this type closes the activity; every other request
        // is ignored.
        when (req!!.type) {
            // 微信发来的展示消息请求
            4 -> {
                if (req is ShowMessageFromWX.Req) {
                    finish()
                }
            }
            else -> {
            }
        }
    }

    override fun getData() {

    }

    override fun refreshData() {
    }

    override fun setUpData() {
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun initTitle() {
        hideTitleView()
    }

    override fun initView() {
        wxapi = WXAPIFactory.createWXAPI(this, Constans.appid_wechat)
        wxapi!!.handleIntent(intent, this)
    }

    override fun onResp(p0: BaseResp?) {
        // Denied, cancelled and unrecognised error codes all just finish; only ERR_OK looks at the
        // response type.
        when (p0!!.errCode) {
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {// 用户拒绝授权
                finish()
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {//用户取消分享或者登录
                finish()
            }
            BaseResp.ErrCode.ERR_OK -> {
                when (p0.type) {
                    ConstantsAPI.COMMAND_SENDAUTH -> {
                        // 微信登录
                        val code = (p0 as SendAuth.Resp).code
                        //根据绑定标记跳转到微信登录页或账号设置页
                        val intent = Intent(
                            this,
                            if (Constans.WECHAT_BIND_ACTIVITY == 1) WechatLoginActivity::class.java else AccountSetActivity::class.java
                        )
                        // The auth code is passed to the chosen screen under the "code" extra.
                        intent.putExtra("code", code)
                        startActivity(intent)
                    }
                    // 拉起小程序返回，通过EventBus回传extMsg
                    19 -> {
                        val xmlstr = (p0 as WXLaunchMiniProgram.Resp).extMsg
                        EventBusUtil.sendEvent(EventEntity(EventCode.E_XCX_PAY, xmlstr))
                    }
                    else -> {
                    }
                }
                // Runs after every ERR_OK branch, so the activity closes whether or not the
                // response type was recognised.
                finish()

            }
            else -> {
                finish()
            }
        }

    }

}
