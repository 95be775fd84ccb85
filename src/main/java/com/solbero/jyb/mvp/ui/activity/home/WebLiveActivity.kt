/*
 * Plays a live stream web page in a WebView. initView reads the MainItemBean from the intent.
 * setUpData sets up the WebView settings and clients, registers a JavaScript bridge named demo,
 * and loads liveUrl with userId and token appended. Each time a page finishes loading, listenVideo
 * injects a script that ties the page's first video element to the bridge. Fullscreen video from
 * the page is moved into fl_video with landscape requested, leaving it restores portrait, and
 * onConfigurationChanged switches the window fullscreen flags to match.
 */
package com.solbero.jyb.mvp.ui.activity.home

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.util.AndroidBug5497Workaround
import kotlinx.android.synthetic.main.web_live.*

/**
 * 直播
 * */
class WebLiveActivity : BaseActivity() {

    // Read from the "mainItem" intent extra and used only for its liveUrl.
    private var detail: MainItemBean? = null
    // Not null only while a fullscreen video view is shown. onShowCustomView uses it as a guard so
    // that only one is shown at a time.
    private var mCustomView: View? = null
    // Kept so that the WebView can be told when the fullscreen view has been removed.
    private var mCustomViewCallBack: WebChromeClient.CustomViewCallback? = null

    override fun setLayoutID(): Int {
        return R.layout.web_live
    }

    override fun initTitle() {
        setTitle("")
    }

    override fun initView() {
        detail = intent.getSerializableExtra("mainItem") as MainItemBean?
        AndroidBug5497Workaround.assistActivity(this)
    }

    override fun setUpData() {
        // Held in a local so the client callbacks below can change the same settings after
        // loading.
        val settings = live_web.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true //将图片调整到适合webview的大小
        settings.loadWithOverviewMode = true // 缩放至屏幕的大小
        settings.blockNetworkImage = false
        //如果页面中链接，如果希望点击链接继续在当前browser中响应，而不是新开Android的系统browser中响应该链接，必须覆盖 webview的WebViewClient对象
        live_web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                web_bar.visibility = View.GONE
                settings.blockNetworkImage = false
                // Turns automatic image loading back on if something switched it off.
                if (!settings.loadsImagesAutomatically) {
                    settings.loadsImagesAutomatically = true
                }
                // Runs after every finished page, so each new page gets its video listeners again.
                listenVideo()
                super.onPageFinished(view, url)
            }

            // Loads every non-null URL in this same WebView. Returning true tells WebView that the
            // app has handled the navigation.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    view?.loadUrl(url)
                }
                return true
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.cancel()// 证书错误时取消加载
            }
        }

        live_web.webChromeClient = object : WebChromeClient() {
            // 播放网络视频时全屏会被调用的方法
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                // If a view is already showing, the new callback is told at once that its view is
                // hidden, so the existing view stays.
                if (mCustomView != null) {
                    callback?.onCustomViewHidden()
                    return
                }
                mCustomView = view
                mCustomViewCallBack = callback
                // Puts the video into fl_video, hides the WebView and requests landscape. If the
                // activity receives the landscape configuration, onConfigurationChanged adds
                // FLAG_FULLSCREEN.
                fl_video.addView(mCustomView)
                live_web.visibility = View.GONE
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                hideTitleView()
            }

            // 视频播放退出全屏会被调用的
            override fun onHideCustomView() {
                live_web.visibility = View.VISIBLE
                super.onHideCustomView()
                // Returns early when there is no custom view, after the WebView has already been
                // made visible again.
                if (mCustomView == null)
                    return
                mCustomView?.visibility = View.GONE
                fl_video.removeView(mCustomView)
                mCustomView = null
                // An exception from the callback is printed and swallowed, so the portrait and
                // title restore below still runs.
                try {
                    if (mCustomViewCallBack != null)
                        mCustomViewCallBack?.onCustomViewHidden()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                showTitleView()
                // After leaving fullscreen, scrolls the page content 200 pixels back toward the
                // top.
                live_web.scrollBy(0, -200)
                super.onHideCustomView()
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The bar is shown on every progress update, and onPageFinished hides it again.
                web_bar.visibility = View.VISIBLE
                web_bar?.progress = newProgress;
            }
        }

        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        // Lets an https page load some http content under WebView's compatibility rules.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Page script reaches this object as window.demo, and the script injected by listenVideo
        // calls its two methods.
        live_web.addJavascriptInterface(DemoJavaScriptInterface(), "demo")
        // The parameters are joined with '&'. For example, a liveUrl of ...?room=1 becomes
        // ...?room=1&userId=<id>&token=<token>.
        val url = "${detail?.liveUrl}&userId=${ExtUtils.queryUserId()}&token=${ExtUtils.queryToken()}"
        live_web.loadUrl(url)
    }

    override fun getData() {

    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun refreshData() {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait removes FLAG_FULLSCREEN and forces not-fullscreen. Landscape does the reverse.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                //竖屏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                //横屏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    // Methods marked @JavascriptInterface can be called from page script. The injected script
    // calls clickonAndroid on play and endonAndroid on ended.
    class DemoJavaScriptInterface {
        //播放开始
        @JavascriptInterface
        fun clickonAndroid() {

        }

        //播放结束
        @JavascriptInterface
        fun endonAndroid() {

        }
    }

    private fun listenVideo() {
        // Posted to the WebView's message queue. The script takes the first video element, calls
        // the bridge on play and ended, and registers an empty pause handler.
        live_web.post {
            live_web.loadUrl("javascript:(function() {" + "var eleVideo=document.getElementsByTagName('video')[0];" +
                    "eleVideo.addEventListener(\"play\"," +
                    "function() { window.demo.clickonAndroid();});" +
                    "eleVideo.addEventListener(\"pause\",function()" +
                    "{});eleVideo.addEventListener(\"ended\",function(){window.demo.endonAndroid();});" + "})()")
        }
    }
}
