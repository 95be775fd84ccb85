/*
 * Hosts a school-portal web page in a WebView and bridges it to native file picking, WeChat Pay,
 * WeChat mini-program launches and Alipay. The launch intent's action extra picks one of three
 * portal pages, and the page URL carries the selected student, the user id and the token. Page
 * file-input requests park a ValueCallback in a field and open a gallery/camera chooser, and
 * onActivityResult routes the result back into that callback. Payment calls come from page script
 * through the JavaScript bridge and set isPayback and acitonPayType. onResume then either shows a
 * result popup or queries the server and reports to the page through window.paySuccess, and
 * event-bus messages report mini-program payments the same way.
 */
package com.solbero.jyb.mvp.ui.activity.bindBB

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.text.format.DateFormat
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.example.codeutils.utils.AppUtils
import com.example.codeutils.utils.ToastUtils
import com.example.codeutils.utils.entity.EventEntity
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.EventCode
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.Extra
import com.solbero.jyb.model.bean.WXResult
import com.solbero.jyb.mvp.ui.other.AliPayResultPop
import com.solbero.jyb.mvp.ui.view.MWebView
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.GsonUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.File
import java.util.Calendar
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BBInfoWebActivity : BaseActivity() {

    companion object {
        const val actionXJ = 1//查阅学籍档案
        const val actionFK = 2//反馈
        const val actionVIDEOPAY = 3//视频点播

        /**
         * Starts the page without expecting a result; acitonType is stored under the "action"
         * extra that initView reads.
         */
        fun intentAction(context: Context, acitonType: Int) {
            val it = Intent(context, BBInfoWebActivity::class.java)
            it.putExtra("action", acitonType)
            context.startActivity(it)
        }

        /**
         * Starts the page for a result; monitorEndTime is read only when building the video-pay
         * URL, and closeWindow from page script sets result code 100 for act.
         */
        fun intentActionFroResult(act: Activity, acitonType: Int, requestCode: Int, monitorEndTime: String? = null) {
            val it = Intent(act, BBInfoWebActivity::class.java)
            it.putExtra("action", acitonType)
            it.putExtra("monitorEndTime", monitorEndTime)
            act.startActivityForResult(it, requestCode)
        }
    }


    override val isRegisterEventBus: Boolean get() = true
    override fun getRetunData(savedInstanceState: Bundle?): Boolean = true
    override fun setLayoutID(): Int = R.layout.act_bb_info_web
    override fun refreshData() {
    }
    override fun getData() {
    }
    override fun setUpData() {

    }

    override fun initTitle() {
        hideTitleView()
    }

    override fun initView() {
        // wxPay later sends its PayReq through api, so initView must run before any page-triggered
        // WeChat payment.
        api = WXAPIFactory.createWXAPI(this, Constans.appid_wechat)
        setImmerseTitle(findViewById<FrameLayout>(R.id.fl_video))
        // settings is captured once and reused by the WebViewClient below to switch image loading
        // back on after each page.
        val settings = findViewById<MWebView>(R.id.live_web).getSettings()

        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true

        settings.useWideViewPort = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadWithOverviewMode = true
        settings.blockNetworkImage = false
        findViewById<MWebView>(R.id.live_web).setWebViewClient(object : WebViewClient() {
            // Each finished page hides the progress bar and re-enables network and automatic image
            // loading, whatever the settings were before.
            override fun onPageFinished(view: WebView?, url: String?) {
                findViewById<ProgressBar>(R.id.web_bar).setVisibility(View.GONE)
                settings.blockNetworkImage = false
                if (!settings.getLoadsImagesAutomatically()) {
                    settings.setLoadsImagesAutomatically(true)
                }
                super.onPageFinished(view, url)
            }

            // Any TLS certificate error cancels the load, so the page never continues over a
            // connection whose certificate failed.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler!!.cancel()
            }

            // Always returns true, so the WebView never navigates by itself. https links to the
            // portal host are loaded here with loadUrl, and every other URL, including other
            // schemes, goes to whatever app handles ACTION_VIEW with the browsable category. If
            // none resolves, the exception is only logged; a null url loads nothing.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (null != url) {
                    val uri = Uri.parse(url)
                    if (uri.scheme == "https" && uri.host == "h5.school-portal.example") {
                        view!!.loadUrl(url)
                    } else {
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                return true
            }
        })

        findViewById<MWebView>(R.id.live_web).setWebChromeClient(object : WebChromeClient() {
            // Confirms every alert at once and returns true, so no dialog appears and page script
            // continues as if OK was pressed.
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                result?.confirm()
                return true
            }


            // Grants every resource the page asks for, such as camera or microphone, when the
            // request origin's host is the portal host; requests from any other origin are denied.
            override fun onPermissionRequest(request: PermissionRequest?) {
                if (request?.origin?.host == "h5.school-portal.example") {
                    request?.grant(request.resources)
                } else {
                    request?.deny()
                }
            }

            // The bar shows the percentage while it is below 100 and hides at 100; onPageFinished
            // also hides it.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress < 100) {
                    findViewById<ProgressBar>(R.id.web_bar).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.web_bar).progress = newProgress
                } else {
                    findViewById<ProgressBar>(R.id.web_bar).visibility = View.GONE
                }
            }

            // Shared target of the other openFileChooser variants. The single-Uri callback goes
            // into mUploadCallbackBelow, which onActivityResult checks before the array callback.
            @Suppress("UNUSED_PARAMETER")
            private fun openFileChooser(uploadMsg: ValueCallback<Uri>?) {
                Log.e("BBInfoWebActivity----", "运行方法 openFileChooser-1")

                mUploadCallbackBelow = uploadMsg
                takePhoto()
            }

            @Suppress("UNUSED_PARAMETER")
            fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String) {
                Log.e("BBInfoWebActivity---", "运行方法 openFileChooser-2 (acceptType: $acceptType)")
                openFileChooser(uploadMsg)
            }

            // acceptType and capture are only logged; every variant ends in the same chooser.
            override fun openFileChooser(
                uploadMsg: ValueCallback<Uri>?, acceptType: String,
                capture: String
            ) {
                Log.e("BBInfoWebActivity---", "运行方法 openFileChooser-3 (acceptType: $acceptType; capture: $capture)")
                openFileChooser(uploadMsg)
            }

            // Returning true tells the WebView this client owns the request, so valueCallback must
            // be answered later; chooseAbove does that, passing null when the user cancels.
            override fun onShowFileChooser(
                webView: WebView?, valueCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                Log.e("BBInfoWebActivity---", "运行方法 onShowFileChooser")

                mUploadCallbackAboveL = valueCallback
                takePhoto()
                return true
            }
        })
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Page script reaches DemoJavaScriptInterface under the global name
        // WebViewJavascriptBridge.
        findViewById<MWebView>(R.id.live_web).addJavascriptInterface(DemoJavaScriptInterface(this), "WebViewJavascriptBridge")

        // A missing action extra defaults to 1, which is actionXJ.
        val acitonType = intent.getIntExtra("action", 1)
        val monitorEndTime = intent.getStringExtra("monitorEndTime")
        // actionXJ gives the student-file page and actionVIDEOPAY the video-pay page; every other
        // value, actionFK or not, gives the feedback page. Free-text fields go through Uri.encode,
        // but ids and the token do not. A null value in a template prints as the text "null", so
        // an absent monitorEndTime yields monitorEndTime=null.
        val url =
            if (acitonType == actionXJ) {
                "https://h5.school-portal.example/studentFile?studentId=${Constans.CHOOSEBB?.studentId}" +
                        "&userId=${ExtUtils.queryUserId()}" +
                        "&token=${ExtUtils.queryToken()}" +
                        "&schoolId=${Constans.CHOOSEBB?.schoolId}"
            } else if (acitonType != actionVIDEOPAY) {
                ("https://h5.school-portal.example/feedback?" +
                        "studentName=${Uri.encode(Constans.CHOOSEBB?.name)}" +
                        "&userId=${ExtUtils.queryUserId()}" +
                        "&token=${ExtUtils.queryToken()}" +
                        "&schoolName=${Uri.encode(Constans.CHOOSEBB?.schoolName)}" +
                        "&username=${Uri.encode(ExtUtils.queryNickName())}" +
                        "&clazzName=${Uri.encode(Constans.CHOOSEBB?.clazzName)}" +
                        "&mobile=${ExtUtils.queryPhone()}" +
                        "&device=android" +
                        "&appVersion=${AppUtils.getAppVersionName(this)}" +
                        "&appType=0"
                        )
            } else {
                ("https://h5.school-portal.example/paytovideo?" +
                        "studentId=${Constans.CHOOSEBB?.studentId}" +
                        "&userId=${ExtUtils.queryUserId()}" +
                        "&token=${ExtUtils.queryToken()}" +
                        "&schoolId=${Constans.CHOOSEBB?.schoolId}" +
                        "&deviceType=1" +
                        "&userHead=${Constans.CHOOSEBB?.headerImg}"+
                        "&monitorEndTime=${monitorEndTime}"
                        )
            }
        // Only the part before '?' is logged, which keeps the token and user id out of the log.
        Log.e("===========", "===========${url.substringBefore('?')}")

        findViewById<MWebView>(R.id.live_web).loadUrl(url)

    }

    /**
     * Callback for the single-Uri chooser path; set by openFileChooser, then answered and cleared
     * in chooseBelow.
     */
    private var mUploadCallbackBelow: ValueCallback<Uri>? = null
    /**
     * Callback for onShowFileChooser; answered and cleared in chooseAbove.
     */
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * File the camera writes to. chooseBelow and chooseAbove fall back to it when the returned
     * intent has no data Uri, and updatePhotos scans it.
     */
    private var imageUri: Uri? = null
    /**
     * Builds a chooser whose main entry picks an image from the gallery and whose extra initial
     * entry is the camera, writing to imageUri under the public Pictures folder. The result
     * returns to onActivityResult under REQUEST_CODE.
     */
    private fun takePhoto() {
        val imageStorageDir = Environment.getExternalStorageDirectory()
            .toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator
        val fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg"
        val imageFile = imageStorageDir + fileName
        imageUri = Uri.fromFile(File(imageFile))

        //Camera
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)

        //File
        val i = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

        //Select
        val chooserIntent = Intent.createChooser(i, "Image Chooser")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(captureIntent))
        startActivityForResult(chooserIntent, REQUEST_CODE)
    }

    /**
     * Request code that ties takePhoto's chooser to onActivityResult.
     */
    private val REQUEST_CODE = 1234

    /**
     * For REQUEST_CODE the single-Uri callback wins if both callbacks are set; with neither set, a
     * toast is shown and nothing is delivered. Separately, a result with request code 1 and result
     * code 1 reloads the page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            if (null != mUploadCallbackBelow) {
                chooseBelow(resultCode, data)
            } else if (null != mUploadCallbackAboveL) {
                chooseAbove(resultCode, data)
            } else
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show()
        }
        if (requestCode == 1 && resultCode == 1) {
            findViewById<MWebView>(R.id.live_web).reload()
        }
    }


    /**
     * On RESULT_OK the gallery Uri in data is delivered if present, otherwise the camera file
     * imageUri. Any other result code delivers null, so the page's request ends without a file.
     * Clearing the field afterwards keeps a later result from reaching a callback that was already
     * answered.
     */
    private fun chooseBelow(resultCode: Int, data: Intent?) {
        Log.e("BBInfoWebActivity---", "返回调用方法--chooseBelow")

        if (Activity.RESULT_OK == resultCode) {
            // The media scan always targets imageUri, even when the chosen image came from the
            // gallery.
            updatePhotos()
            if (null != data) {
                val result = data.data
                if (null != result) {
                    Log.e("BBInfoWebActivity---", "系统返回URI：$result")
                    mUploadCallbackBelow!!.onReceiveValue(result)
                } else {
                    mUploadCallbackBelow!!.onReceiveValue(imageUri)
                }
            } else {
                Log.e("BBInfoWebActivity---", "自定义结果：$imageUri")
                mUploadCallbackBelow!!.onReceiveValue(imageUri)
            }
        } else {
            mUploadCallbackBelow!!.onReceiveValue(null)
        }
        mUploadCallbackBelow = null
    }

    @Suppress("UNCHECKED_CAST")
    private fun chooseAbove(resultCode: Int, data: Intent?) {
        Log.e("BBInfoWebActivity---", "返回调用方法--chooseAbove")

        if (Activity.RESULT_OK == resultCode) {
            updatePhotos()
            if (null != data) {
                val result = data.data

                if (result != null) {
                    val results = arrayOf(result)
                    Log.e("BBInfoWebActivity---", "系统返回URI：$result")
                    mUploadCallbackAboveL!!.onReceiveValue(results)
                } else {
                    // Without a data Uri, the camera output file is reported as the chosen file.
                    mUploadCallbackAboveL!!.onReceiveValue(arrayOf(imageUri) as Array<Uri>)
                }
            } else {
                Log.e("BBInfoWebActivity---", "自定义结果：$imageUri")
                mUploadCallbackAboveL!!.onReceiveValue(arrayOf(imageUri) as Array<Uri>)
            }
        } else {
            mUploadCallbackAboveL!!.onReceiveValue(null)
        }
        mUploadCallbackAboveL = null
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for imageUri, so a photo the camera just wrote can
     * be indexed by the media store.
     */
    private fun updatePhotos() {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = imageUri
        sendBroadcast(intent)
    }

    //region : //-------------------交互区域------------------------------------------------------------------
    class DemoJavaScriptInterface(val act: BBInfoWebActivity) {
        /**
         * The WebView calls bridge methods on a background thread, not the UI thread, which is why
         * pay posts its toast with runOnUiThread. closeWindow returns result code 100 to the
         * caller and finishes.
         */
        @JavascriptInterface
        fun closeWindow() {
            act.setResult(100)
            act.finish()
        }

        @JavascriptInterface
        fun pay(info: String) {
            Log.e("-------", "info---$info")
            var resule = GsonUtil.GsonToBean(info, WXResult::class.java)
            if (resule.code == -1) {
                act.runOnUiThread {
                    ToastUtils.showLongToast("提交订单失败")
                }
                return
            } else if (resule.type == "weChatPay") {
                act.wxPay(resule.extraMsg)
            }
        }

        @JavascriptInterface
        fun getOrder(payUrl: String, payType: String) {
            Log.e("---------", "$payType----getOrder-----$payUrl")
            act.checkActionType("1")
            if (payType == "0") {
                //小程序
                act.openXCX(payUrl)
            } else if (payType == "1") {
                //支付宝
                act.jumpAlipay(payUrl)
            }
        }

        @JavascriptInterface
        fun payPhoto(payUrl: String, payType: String, acitonPayType: String, idPhotoKey: String, purchaseId: String) {
            Log.e("---------", "$payType----payPhoto-----$payUrl")
            act.idPhotoKey = idPhotoKey
            act.purchaseId = purchaseId
            act.checkActionType(acitonPayType)
            if (payType == "0") {
                //小程序
                act.openXCX(payUrl)
            } else if (payType == "1") {
                //支付宝
                act.jumpAlipay(payUrl)
            }
        }

    }

    //endregion

    //region : //-------------------支付区域------------------------------------------------------------------
    //是否从支付页面返回
    private var isPayback = false
    /**
     * Checks first that some app handles the alipays scheme; without one, a toast is shown and
     * isPayback stays unchanged. isPayback is set before launching, so the next onResume, when the
     * user returns, runs the payment follow-up; a launch failure resets it.
     */
    fun jumpAlipay(payUrl: String) {
        Log.e("---------", "---------$payUrl")
        val params = "alipays://platformapi/startApp"
        val uri = Uri.parse(params)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(packageManager)
        if (componentName == null) {
            toastShow("没有安装支付宝")
            return
        }

        try {
            isPayback = true
            // payUrl comes from page script and is parsed as an intent: URI. Dropping the explicit
            // component and selector, adding the browsable category and masking off the four
            // URI-grant flags leaves an implicit intent that can reach only browsable activities
            // and carries no URI permissions.
            val it = Intent.parseUri(payUrl, Intent.URI_INTENT_SCHEME)
            it.addCategory(Intent.CATEGORY_BROWSABLE)
            it.component = null
            it.selector = null
            it.flags = it.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
            startActivity(it)
        } catch (e: Exception) {
            isPayback = false
            e.printStackTrace()
        }
    }

    /**
     * Launches the release build of the WeChat mini program named by Constans.YGKT_ID, passing
     * payUrl unencoded in the page path's query. isPayback is set first, so returning to this
     * screen triggers onResume's follow-up. A fresh IWXAPI is created here rather than reusing
     * api.
     */
    private fun openXCX(payUrl: String) {
        Log.e("``````````````", "``````````````$payUrl")
        isPayback = true
        val iwxapi =
            WXAPIFactory.createWXAPI(this, Constans.appid_wechat) as IWXAPI
        val req = WXLaunchMiniProgram.Req()
        req.userName = Constans.YGKT_ID // 填小程序原始id
        req.path =  "pages/app/wechat/wechat?&payUrl=" +payUrl//拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
        iwxapi.sendReq(req)//发起请求
    }

    /**
     * Stays 0 until checkActionType runs. onResume treats 1 as "show popup" and any other value,
     * including this initial 0, as "query the server".
     */
    private var acitonPayType = 0
    /**
     * Clears isEventMessage for the new payment; values other than "1" and "2" leave the previous
     * type in place.
     */
    private fun checkActionType(acitonPayType: String) {
        isEventMessage = false
        if (acitonPayType == "1") {
            this.acitonPayType = 1
        } else if (acitonPayType == "2") {
            this.acitonPayType = 2
        }

    }

    private var api: IWXAPI? = null
    /**
     * Copies the server-issued prepay fields from extraMsg into a PayReq one-to-one and sends it
     * through api. api is non-null only after initView has run; otherwise the !! throws.
     */
    private fun wxPay(extraMsg: Extra) {
        val reqWX = PayReq()
        reqWX.appId = extraMsg.appid
        reqWX.partnerId = extraMsg.partnerid
        reqWX.prepayId = extraMsg.prepayid
        reqWX.packageValue = extraMsg.`package`
        reqWX.nonceStr = extraMsg.noncestr
        reqWX.timeStamp = extraMsg.timestamp
        reqWX.sign = extraMsg.sign

        api!!.sendReq(reqWX)
        isChooseWXing = true
    }

    private var isChooseWXing = false

    /**
     * Created only on first use, in onResume or onClick.
     */
    private val payResultPop by lazy {
        AliPayResultPop(this, this)
    }

    /**
     * Reports the outcome to the page as a string, '1' for success and '0' otherwise, through
     * window.paySuccess; the evaluation result is ignored.
     */
    private fun payResult(isSuccess: Int) {
        findViewById<MWebView>(R.id.live_web).evaluateJavascript("javascript:(window.paySuccess('$isSuccess'))()") { }
    }

    /**
     * The popup's confirm button dismisses the popup and ends the screen through closeActivity
     * with 100, the same code closeWindow sets.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.pop_alipay_result_confirm -> {
                payResultPop.dismiss()
                closeActivity(100)
            }
        }
    }

    private var isEventMessage = false
    /**
     * Runs the payment follow-up once per payment launch. isPayback is cleared afterwards
     * whichever branch ran, so later resumes do nothing until another payment starts.
     */
    override fun onResume() {
        super.onResume()

        if (isPayback) {
            if (acitonPayType == 1) {
                payResultPop.setContentString("支付成功后，阳光课堂将在10分钟内开通")
                payResultPop.showAtLocation(findViewById<MWebView>(R.id.live_web), Gravity.CENTER, 0, 0)
            } else {
                queryPhotoPayCallBack()
            }
        }
        isPayback = false
    }

    private var idPhotoKey = ""
    private var purchaseId = ""
    private fun queryPhotoPayCallBack() {
        // Asks the server about the photo purchase identified by idPhotoKey and purchaseId. A
        // reply of exactly 1 is reported to the page as success, and null or any other number as
        // failure. getErr is empty, so a failed request sends nothing to the page.
        HttpMethod.getInstance().queryPhotoPayCallBack(idPhotoKey, purchaseId, ProgressSubscriber(this, true, object : SubscriberOnNextListenter<Int> {
            override fun next(t: Int?) {
                if (t == null || t != 1) {
                    payResult(0)
                } else {
                    payResult(1)
                }
            }

            override fun getErr(i: Int) {
            }
        }))
    }

    //微信支付成功的消息返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventEntity<Any>) {
        // Mini-program payment results arrive as events on the main thread. event.data is read
        // through its text form, so "1" reports 1, while text that is not an integer, such as
        // "ok", throws and is reported as 0.
        if (event.code == EventCode.e_XCX_PAY) {
            isEventMessage = true
            try {
                payResult(event.data.toString().toInt())
            } catch (e: Exception) {
                payResult(0)
                e.printStackTrace()
            }
        }

    }

    /**
     * Registered as a field initializer because registration has to happen before the activity
     * starts. The callback keeps only granted entries and warns when their count differs from
     * Constans.pmCamera's size; for example, three requested and two granted shows the toast.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val filterMutableMap = LinkedHashMap<String, Boolean>()
            permissions.forEach {
                if (it.value) {
                    filterMutableMap[it.key] = it.value
                }
            }
            if (filterMutableMap.size != Constans.pmCamera.size) {
                ToastUtils.showShortToast("用户拒绝了权限可能导致部分功能无法使用")
            }
        }

    //endregion
}
