/*
 * Handles WeChat payment callbacks. onCreate builds an IWXAPI with the app id and hands it the
 * launching intent, and any later intent is handled the same way. Every response is logged with
 * its error code and then closes the activity, while requests are ignored.
 */
package com.solbero.jyb.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.solbero.jyb.R
import com.solbero.jyb.common.Constans
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private var wxapi: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_wx)
        wxapi = WXAPIFactory.createWXAPI(this, Constans.appid_wechat)
        wxapi!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Uses ?. so a null wxapi skips handling instead of throwing.
        wxapi?.handleIntent(intent, this)
    }

    override fun onReq(p0: BaseReq?) {
    }

    override fun onResp(p0: BaseResp?) {
        Log.e("=========","onPayFinish, errCode = ${p0?.errCode}")
        finish()
    }

}
