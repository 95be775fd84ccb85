/*
 * Hosts a web page whose URL arrives in the "h5url" extra and lets the Alipay SDK take over
 * navigations that are payment requests. initView configures the WebView for script-driven pages,
 * installs a WebViewClient that hands each http(s) navigation to PayTask.payInterceptorWithUrl,
 * and then loads the starting page. When the SDK intercepts a navigation, its callback loads the
 * returned URL; otherwise the original URL is loaded in the same view.
 */
package com.solbero.jyb.mvp.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alipay.sdk.app.H5PayCallback
import com.alipay.sdk.app.PayTask
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.mvp.ui.view.MWebView

class H5PayActivity:BaseActivity() {
    override fun getData() {
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun initTitle() {
        hideTitleView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        val h5url = intent.getStringExtra("h5url")
        val webSettings= findViewById<MWebView>(R.id.act_web).settings
        webSettings.javaScriptEnabled= true
        webSettings.domStorageEnabled= true
        webSettings.useWideViewPort= true //将图片调整到适合webview大小
        webSettings.loadWithOverviewMode= true // 缩放至屏幕大小
        webSettings.blockNetworkImage= false //解决图片不显示
        webSettings.javaScriptCanOpenWindowsAutomatically= true

        findViewById<MWebView>(R.id.act_web).setVerticalScrollbarOverlay(true) //指定垂直滚动条有叠加样式
        findViewById<MWebView>(R.id.act_web).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Non-http schemes are swallowed: returning true without loading means the WebView
                // never opens them.
                if (!(url.startsWith("http") || url.startsWith("https"))) {
                    return true;
                }
                // A new PayTask is created for each navigation, bound to this activity.
                val pay= PayTask(this@H5PayActivity)
                // 调用pay接口，获取支付结果
                val isIntercepted = pay.payInterceptorWithUrl(url, true, H5PayCallback { result ->
                    val returnUrl= result.returnUrl

                    if (!(TextUtils.isEmpty(returnUrl))) {
                        // WebView calls must run on the UI thread, so the returned URL's load is
                        // posted there from the callback.
                        runOnUiThread{ view.loadUrl(returnUrl) }
                    }
                })

                //如果没有拦截，说明非跳转url
                if (!isIntercepted) {
                    // The URL is loaded manually and true is returned in both cases, so every
                    // navigation is handled here.
                    view.loadUrl(url)
                }

                //如果拦截了，就直接return true;
                return true;

            }
        }
        // Without the extra, nothing is loaded and the page stays blank.
        if (h5url != null) {
            findViewById<MWebView>(R.id.act_web).loadUrl(h5url)
        }
    }

    override fun refreshData() {
    }

    override fun setLayoutID(): Int {
        return R.layout.act_web
    }

    override fun setUpData() {
    }
}
