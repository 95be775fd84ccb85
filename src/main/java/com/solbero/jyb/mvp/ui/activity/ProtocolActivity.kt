/*
 * Shows one of several agreement or policy pages in an in-app WebView, chosen by the integer
 * protocolType extra. initTitle reads that type and picks the title. initView reuses the same type
 * to configure the WebView, drive a progress bar from the chrome client and page-finished
 * callback, and load the matching page. The back key steps through the WebView's history before it
 * leaves the screen.
 */
package com.solbero.jyb.mvp.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.mvp.ui.view.MWebView

/**
 * Description : 用户协议
 */
class ProtocolActivity:BaseActivity(){
   companion object{
      /**
       * Puts the type under the same extra name that initTitle reads, so callers need not repeat
       * that key.
       */
      fun intentAction(context: Context, type:Int){
          context.startActivity(Intent(context, ProtocolActivity::class.java).apply {
              putExtra("protocolType",type)
          })
      }
   }
   /**
    * Set only in initTitle, and initView reads it to choose the page, so the URL depends on
    * initTitle having run first.
    */
   private var type=0

   override fun initTitle() {
      type=intent.getIntExtra("protocolType",0)
      // Types 1 to 7 have titles; any other value gives an empty title.
      setTitle(when(type){
          1->"用户协议"
          2->"隐私政策"
          3->"儿童隐私保护声明"
          4->"会员服务协议"
          5->"儿童人脸信息安全隐私协议"
          6->"用户人脸信息安全隐私协议"
          7->"课后服务"
          else->""
      })
   }

   override fun getRetunData(savedInstanceState: Bundle?): Boolean =true

   override fun setLayoutID(): Int = R.layout.act_web

   @SuppressLint("SetJavaScriptEnabled")
   override fun initView() {
      val settings = findViewById<MWebView>(R.id.act_web).getSettings()
      settings.javaScriptEnabled=true
      settings.domStorageEnabled=true
      settings.useWideViewPort = true //设定支持viewport
      settings.loadWithOverviewMode = true
      // Network images are unblocked here and again in onPageFinished.
      settings.blockNetworkImage = false
      findViewById<MWebView>(R.id.act_web).webChromeClient=object : WebChromeClient() {

         override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // The bar becomes visible on every progress update and hides once progress reaches
            // 100, so it reappears for each new load.
            findViewById<ProgressBar>(R.id.web_bar).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.web_bar).progress = newProgress
            if (newProgress >= 100) {
               findViewById<ProgressBar>(R.id.web_bar).visibility = View.GONE
            }
         }
      }
      findViewById<MWebView>(R.id.act_web).webViewClient = object : WebViewClient() {
         override fun onPageFinished(view: WebView?, url: String?) {
            findViewById<ProgressBar>(R.id.web_bar).visibility = View.GONE
            settings.blockNetworkImage = false
            // Turns automatic image loading back on if it was off by the time a page finishes.
            if (!settings.loadsImagesAutomatically) {
               settings.loadsImagesAutomatically = true
            }
            super.onPageFinished(view, url)
         }


         // Every non-null link is loaded in this same WebView. Returning true stops the default
         // handling, so links stay inside this view.
         override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url != null) {
               view!!.loadUrl(url)
            }
            return true
         }

         override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            //证书无效时不继续加载
            handler!!.cancel()

         }

      }

      // TEXT_AUTOSIZING lets the WebView enlarge text so it stays readable within the wide
      // viewport set above.
      settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING

      // Lets a secure page load some insecure subresources, following the platform's compatibility
      // rules.
      settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
      findViewById<MWebView>(R.id.act_web).loadUrl(when(type){
         1->"https://www.vendor-app.example/profileUser"
         2->"https://www.vendor-app.example/profilePrivacy"
         3->"https://www.vendor-app.example/profileChildren"
         4->"https://h5.vendor-app.example/MembershipServiceAgreement"
         // Types 5 and 6 open the same page even though their titles differ.
         5,6->"https://h5.vendor-app.example/faceInfo"
         7->"https://www.zhidiansaas.com/h5/pages/index/login"
         else->"http://192.168.1.219:8081/boardcast?isApp=true&liveId=9066c41c617e40c598332ae2a75d7c83&userId=${ExtUtils.queryUserId()}&token=${ExtUtils.queryToken()}"
      })
   }


   override fun refreshData() {

   }


   override fun getData() {
   }

   override fun setUpData() {
   }

   override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
      //判断是否是“回退键”(Back)
      if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<MWebView>(R.id.act_web).canGoBack()) {
         //返回上一页面
         findViewById<MWebView>(R.id.act_web).goBack()
         return true
      }
      return super.onKeyDown(keyCode, event)
   }

}
