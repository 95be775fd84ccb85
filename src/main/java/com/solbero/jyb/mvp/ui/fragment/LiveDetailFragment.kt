/*
 * Renders the HTML content of a MainItemBean, passed in the arguments under "mainItem", inside a
 * WebView. The content is wrapped by getHtmlData in a page with a viewport meta tag and padding
 * and image styles. A progress bar is shown during loading and hidden when the page finishes. Link
 * clicks load in the same WebView, and pages with certificate errors are cancelled.
 */
package com.solbero.jyb.mvp.ui.fragment

import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.example.codeutils.utils.SizeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.model.bean.MainItemBean
import kotlinx.android.synthetic.main.act_web.*

/*H5页面*/
class LiveDetailFragment : BaseFragment() {
    private var detail: MainItemBean? = null

    override fun setLayoutId(): Int {
        return R.layout.act_web
    }

    override fun initView() {
        // arguments must be present or the !! throws; a missing entry leaves detail null and
        // nothing is loaded.
        detail = arguments!!.getSerializable("mainItem") as MainItemBean?

        val settings = act_web.settings
        settings.javaScriptEnabled = true // 设置支持 JavaScript
        settings.domStorageEnabled = true // 设置支持文档存储
        settings.useWideViewPort = true  //页面自适应手机屏幕
        settings.loadWithOverviewMode = true
        settings.blockNetworkImage = false
        act_web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Each progress update re-shows the bar, so it reappears for every navigation
                // after onPageFinished hid it.
                web_bar.visibility = View.VISIBLE
                web_bar.progress = newProgress
            }
        }
        act_web.overScrollMode

        act_web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                web_bar.visibility = View.GONE
                settings.blockNetworkImage = false
                if (!settings.loadsImagesAutomatically) {
                    settings.loadsImagesAutomatically = true
                }
                super.onPageFinished(view, url)
            }

            // Loading the URL here and returning true keeps every navigation inside this WebView.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    view!!.loadUrl(url)
                }
                return true
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Cancelling stops a page with an invalid certificate from loading, leaving
                // whatever was displayed before.
                handler?.cancel() //证书无效时取消加载
            }
        }
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING;//防止标签乱跑
        settings.mixedContentMode =
            WebSettings.MIXED_CONTENT_ALWAYS_ALLOW //支持http和https混用，防止界面出现空白
        // Null when either detail or its content is null, in which case the WebView stays empty.
        val htmlData = detail?.content?.let { getHtmlData(it) }

        if (null != htmlData) {
            act_web.loadDataWithBaseURL(null, htmlData, "text/html;charset=utf-8", "utf-8", null)
        }
    }

    override fun setUpData() {
    }

    // The padding is dp2px(10) pixels, so it scales with screen density. The body is inserted
    // verbatim between body tags.
    private fun getHtmlData(bodyHTML: String?): String {
        val head =
            "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>html{padding:" + SizeUtils.dp2px(
                10f
            ) + "px;}img{padding:0px,margin:0px;max-width:100%; width:auto; height:auto;}</style></head>"
        return "<html>$head<body>$bodyHTML</body></html>"
    }

    override fun getData() {
    }
}
