/*
 * Shows a web page in a WebView, taking the address from the intent's "url" extra and sending the
 * stored token and user id as request headers on the first load. A progress bar tracks loading and
 * is hidden once a page finishes, links open inside the same view, and certificate errors stop the
 * load.
 */
package com.solbero.jyb.mvp.ui.activity

import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.ExtUtils
import kotlinx.android.synthetic.main.act_web.*

class WebActivity : BaseActivity() {
    // Set in initView and read by setUpData, so initView has to run first.
    private var url = ""
    override fun setLayoutID(): Int {
        return R.layout.act_web
    }

    override fun initTitle() {
        setTitle("")
    }

    override fun getData() {
    }

    override fun initView() {
        url = intent.getStringExtra("url").toString()
    }

    override fun setUpData() {
        val webSettings: WebSettings = act_web.settings
        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true)
        // 开启 DOM storage API 功能
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        //将图片调整到适合WebView的大小
        webSettings.loadWithOverviewMode = true
        webSettings.blockNetworkImage = false
        //声明WebChromeClient子类
        act_web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Shown again on every progress update, so it reappears for each new page until
                // onPageFinished hides it.
                web_bar.visibility = View.VISIBLE
                web_bar.progress = newProgress
            }
        }
        act_web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                web_bar.visibility = View.GONE
                webSettings.blockNetworkImage = false
                if (!webSettings.loadsImagesAutomatically) {
                    webSettings.loadsImagesAutomatically = true
                }
                super.onPageFinished(view, url)
            }

            // Returning true tells the WebView the navigation is handled here, and the link is
            // loaded in this same view.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.apply {
                    view!!.loadUrl(url)
                }
                return true
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Cancelling makes the WebView abandon the load on any certificate error.
                handler?.cancel()
            }
        }

        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        //定义header信息
        val maps: MutableMap<String, String> = mutableMapOf()
        // These headers travel only with this initial request; later navigations loaded in
        // shouldOverrideUrlLoading call loadUrl without them.
        maps["token"] = ExtUtils.queryToken()
        maps["userId"] = ExtUtils.queryUserId()
        act_web.loadUrl(url,maps)

    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun refreshData() {
    }
}
