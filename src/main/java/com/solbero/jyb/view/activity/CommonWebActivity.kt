/*
 * Hosts a WebView that loads one of three H5 pages, chosen by the "action" extra, and connects
 * that page to native photo picking and payment launches. The page calls into
 * DemoJavaScriptInterface, which stores the pay type and photo IDs on the activity and then starts
 * a WeChat SDK request or an intent parsed from a pay URL. Starting an external payment sets
 * isPayback, so the next onResume either shows the result popup (actionPay 1) or asks the server
 * for the result and passes it to the page through window.paySuccess. An EventBus event can also
 * deliver a result to the page. File-upload requests from the page go through takePhoto, and the
 * chooser result is handed to whichever upload callback is pending, which is then cleared.
 */
package com.solbero.jyb.view.activity

import android.annotation.SuppressLint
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
import android.widget.Toast

import com.example.codeutils.utils.AppUtils
import com.example.codeutils.utils.ToastUtils
import com.example.codeutils.utils.entity.EventEntity
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseAct
import com.solbero.jyb.common.Constans
import com.solbero.jyb.common.EventCode
import com.solbero.jyb.databinding.WebLiveBinding
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.Extra
import com.solbero.jyb.model.bean.WXResult
import com.solbero.jyb.mvp.ui.other.AliPayResultPop
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.GsonUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.File
import java.util.Calendar
import java.util.Locale

@Suppress("DEPRECATION")
class CommonWebActivity : BaseAct<WebLiveBinding>() {
    /**
     * Action codes read in initView. Any value other than actionXJ or actionVIDEOPAY, including
     * actionFK, loads the feedback page.
     */
    companion object {
        const val actionXJ = 1
        const val actionFK = 2
        const val actionVIDEOPAY = 3

        fun intentAction(context: Context, acitonType: Int) {
            val intent = Intent(context, CommonWebActivity::class.java)
            intent.putExtra("action", acitonType)
            context.startActivity(intent)
        }

        /**
         * Use this when the caller needs a result code. The page's closeWindow sets result 100
         * before finishing. monitorEndTime is only put into the actionVIDEOPAY URL.
         */
        fun intentActionFroResult(
            act: Activity,
            acitonType: Int,
            requestCode: Int,
            monitorEndTime: String? = null
        ) {
            val intent = Intent(act, CommonWebActivity::class.java)
            intent.putExtra("action", acitonType)
            intent.putExtra("monitorEndTime", monitorEndTime)
            act.startActivityForResult(intent, requestCode)
        }
    }

    class DemoJavaScriptInterface(val act: CommonWebActivity) {
        @JavascriptInterface
        fun closeWindow() {
            act.setResult(100)
            act.finish()
        }

        @JavascriptInterface
        fun pay(info: String) {
            Log.e("-------", "info---${info}")
            // A code of -1 means the order could not be submitted. Otherwise only type "weChatPay"
            // does anything, and other types are ignored without notice.
            val result = GsonUtil.GsonToBean(info, WXResult::class.java)
            if (result.code == -1) {
                act.runOnUiThread {
                    ToastUtils.showLongToast("提交订单失败")
                }
                return
            }
            //唤起微信支付
            if (result.type == "weChatPay") {
                act.wxPay(result.extraMsg)
            }
        }

        @JavascriptInterface
        fun getOrder(payUrl: String, payType: String) {
            Log.e("---------", "${payType}----getOrder-----${payUrl}")
            // getOrder always records actionPay = 1, so the following onResume shows the popup
            // instead of querying the photo payment result.
            act.checkActionType("1")
            // payType "0" opens the mini program and "1" uses the pay-URL intent. Any other value
            // launches nothing, but checkActionType has already run and cleared isEventMessage.
            if (payType == "0") {
                act.openXCX(payUrl)
            } else if (payType == "1") {
                act.jumpAlipay(payUrl)
            }
        }

        @JavascriptInterface
        fun payPhoto(
            payUrl: String,
            payType: String,
            acitonPayType: String,
            idPhotoKey: String,
            purchaseId: String
        ) {
            Log.e("---------", "${payType}----payPhoto-----${payUrl}")
            // These are stored before the launch so that queryPhotoPayCallBack, run from onResume,
            // can send them to the server.
            act.idPhotoKey = idPhotoKey
            act.purchaseId = purchaseId
            act.checkActionType(acitonPayType)
            if (payType == "0") {
                act.openXCX(payUrl)
            } else if (payType == "1") {
                act.jumpAlipay(payUrl)
            }
        }
    }

    override fun initTitle() {
        hideTitleView()
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun setLayoutID(): WebLiveBinding {
        return WebLiveBinding.inflate(inflater)
    }

    /**
     * Starts at 0. onResume treats every value except 1 as a photo payment and queries the server.
     */
    private var actionPay = 0
    private var idPhotoKey = ""
    private var purchaseId = ""

    /**
     * Created in initView. wxPay dereferences it with !!, so it must not run before initView.
     */
    private var api: IWXAPI? = null
    override fun initView() {
        api = WXAPIFactory.createWXAPI(this, Constans.appid_wechat)
        setImmerseTitle(bd.flVideo)
        val settings = bd.liveWeb.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadWithOverviewMode = true
        settings.blockNetworkImage = false
        bd.liveWeb.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Every SSL error cancels the load, and the page never proceeds past a certificate
                // problem. handler!! throws if the handler is null.
                handler!!.cancel()
            }

            // Returning true means the WebView never navigates on its own. URLs whose host matches
            // the H5 host are loaded here. All others go to ACTION_VIEW, and a failure, such as no
            // app handling the scheme, is only printed.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let {
                    if (Uri.parse(it).host == "h5.app.example") {
                        view!!.loadUrl(it)
                    } else {
                        try {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                return true
            }

            // Runs after each page load, including in-page navigations and reloads. It hides the
            // bar, re-enables images, and then requests Constans.pmCamera every time.
            override fun onPageFinished(view: WebView?, url: String?) {
                bd.webBar.visibility = View.GONE
                settings.blockNetworkImage = false;
                if (!settings.loadsImagesAutomatically) {
                    settings.loadsImagesAutomatically = true;
                }
                requestPermissions(
                    Constans.pmCamera,
                    resources.getString(R.string.camera_permission_xj)
                )
                super.onPageFinished(view, url)
            }
        }
        bd.liveWeb.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest?) {
                request?.let {
                    // A null request is ignored. A request from the H5 host gets every resource it
                    // asked for, and any other origin is denied.
                    if (it.origin?.host == "h5.app.example") it.grant(it.resources) else it.deny()
                }
                request?.origin
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // Alerts are confirmed at once and no dialog is shown, so page scripts waiting on
                // alert() continue immediately.
                result?.confirm()
                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Below 100 the bar is shown and follows the progress, for example 42 sets it to
                // 42. At 100 it is hidden.
                if (newProgress < 100) {
                    bd.webBar.visibility = View.VISIBLE
                    bd.webBar.progress = newProgress
                } else {
                    bd.webBar.visibility = View.GONE
                }
            }

            // All openFileChooser variants lead here. They store the single-Uri callback, which
            // chooseBelow later completes.
            private fun openFileChooser(uploadMsg: ValueCallback<Uri>?) {
                Log.e("BBInfoWebActivity----", "运行方法 openFileChooser-1")
                mUploadCallbackBelow = uploadMsg
                takePhoto()
            }

            fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String) {
                Log.e(
                    "BBInfoWebActivity---",
                    "运行方法 openFileChooser-2 (acceptType: $acceptType)"
                )
                openFileChooser(uploadMsg)
            }

            override fun openFileChooser(
                uploadMsg: ValueCallback<Uri>?,
                acceptType: String,
                capture: String
            ) {
                Log.e(
                    "BBInfoWebActivity---",
                    "运行方法 openFileChooser-3 (acceptType: $acceptType; capture: $capture)"
                )
                openFileChooser(uploadMsg)
            }

            // Returning true tells the WebView the app will call valueCallback itself. chooseAbove
            // does this once, passing null on cancel.
            override fun onShowFileChooser(
                webView: WebView?,
                valueCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                Log.e("BBInfoWebActivity---", "运行方法 onShowFileChooser")
                mUploadCallbackAboveL = valueCallback
                takePhoto()
                return true
            }

        }
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        // Compatibility mode lets some insecure content load on the HTTPS pages instead of
        // blocking all of it.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;
        //代码和Js交互
        bd.liveWeb.addJavascriptInterface(DemoJavaScriptInterface(this), "WebViewJavascriptBridge")
        // When no "action" extra is present, the default is actionXJ.
        val action = intent.getIntExtra("action", actionXJ)
        val monitorEndTime = intent.getStringExtra("monitorEndTime")
        // Each URL carries the user id and token from ExtUtils plus fields of Constans.CHOOSEBB. A
        // null CHOOSEBB puts the text "null" into those parameters. Only the feedback branch
        // URI-encodes its free-text fields.
        var url = when (action) {
            actionXJ -> "https://h5.app.example/studentFile?studentId=${Constans.CHOOSEBB?.studentId}&userId=${ExtUtils.queryUserId()}&token=${ExtUtils.queryToken()}&schoolId=${Constans.CHOOSEBB?.schoolId}"
            actionVIDEOPAY -> "https://h5.app.example/paytovideo?studentId=${Constans.CHOOSEBB?.studentId}&userId=${ExtUtils.queryUserId()}&token=${ExtUtils.queryToken()}&schoolId=${Constans.CHOOSEBB?.schoolId}&deviceType=1&userHead=${Constans.CHOOSEBB?.headerImg}&monitorEndTime=${monitorEndTime}"
            else -> "https://h5.app.example/feedback?studentName=${Uri.encode(Constans.CHOOSEBB?.name)}&userId=${ExtUtils.queryUserId()}&token=${ExtUtils.queryToken()}&schoolName=${Uri.encode(Constans.CHOOSEBB?.schoolName)}&username=${Uri.encode(ExtUtils.queryNickName())}&clazzName=${Uri.encode(Constans.CHOOSEBB?.clazzName)}&mobile=${ExtUtils.queryPhone()}&device=android&appVersion=${
                AppUtils.getAppVersionName(
                    this
                )
            }&appType=0"
        }
        // Only the part before "?" is logged, so the query string, which carries the token, stays
        // out of the log.
        Log.e("===========", "===========${url.substringBefore("?")}")
        bd.liveWeb.loadUrl(url)
    }


    /**
     * onActivityResult checks mUploadCallbackBelow first, so if both callbacks were set, the array
     * callback would wait for a later result.
     */
    private var mUploadCallbackBelow: ValueCallback<Uri>? = null
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Set by takePhoto. It is the fallback handed to the page when the chooser returns no data
     * Uri, as a camera capture written to EXTRA_OUTPUT usually does.
     */
    private var imageUri: Uri? = null

    //拍照功能
    private fun takePhoto() {
        // The file goes under the public Pictures directory. "hh" is the 12-hour field, so a shot
        // at 14:05:09 gets the time part 020509.
        val dirPath =
            "${Environment.getExternalStorageDirectory()}${File.separator}${Environment.DIRECTORY_PICTURES}${File.separator}"
        val fileName = "IMG_${
            DateFormat.format(
                "yyyyMMdd_hhmmss",
                Calendar.getInstance(Locale.CHINA)
            )
        }.jpg"
        imageUri = Uri.fromFile(File("$dirPath$fileName"))
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        // chooser intent
        val chooserIntent =
            Intent.createChooser(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Image Chooser")
        // The chooser offers gallery picking, with camera capture added as an extra initial
        // option.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(captureIntent))
        startActivityForResult(chooserIntent, REQUEST_CODE)
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only chooser results (1234) are routed to the upload callbacks. With neither callback
        // set, the user sees an error toast.
        if (requestCode == REQUEST_CODE) {
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data)
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data)
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show()
            }
        }
        // Request code 1 is separate from the chooser. A result code of 1 reloads the page.
        if (requestCode == 1) {
            if (resultCode == 1) {
                bd.liveWeb.reload()
            }
        }
    }


    /**
     * RESULT_OK triggers a media scan and then hands over the picked data Uri, or imageUri when
     * the data is missing. Any other result passes null, which tells the page nothing was chosen.
     */
    private fun chooseBelow(resultCode: Int, data: Intent?) {
        Log.e("BBInfoWebActivity---", "返回调用方法--chooseBelow")
        if (Activity.RESULT_OK == resultCode) {
            updatePhotos()
            if (data != null) {
                val result = data.data
                if (result != null) {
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
        // Cleared so that the next chooser starts fresh and a late result cannot reuse an old
        // callback.
        mUploadCallbackBelow = null
    }

    /**
     * Same flow as chooseBelow, but wrapped in one-element arrays. arrayOf(imageUri) is
     * Array<Uri?>, hence the unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    private fun chooseAbove(resultCode: Int, data: Intent?) {
        Log.e("BBInfoWebActivity---", "返回调用方法--chooseAbove")
        if (Activity.RESULT_OK == resultCode) {
            updatePhotos()
            if (data != null) {
                val results = data.data
                if (results != null) {
                    val result = arrayOf(results)
                    Log.e("BBInfoWebActivity---", "系统返回URI：$results")
                    mUploadCallbackAboveL!!.onReceiveValue(result)
                } else {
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

    //解决拍照后在相册中不显示的问题
    private fun updatePhotos() {
        // 该广播即使多发(即选取照片成功时也发送) 也没有关系，只是唤醒系统刷新媒体文件
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = imageUri
        sendBroadcast(intent)
    }

    /**
     * 记录支付类型，"1" 和 "2" 以外的值保持原类型
     */
    private fun checkActionType(acitonPayType: String) {
        // Cleared before every payment launch, so an earlier event result is not carried into the
        // new payment. Values other than "1" and "2" leave actionPay unchanged.
        isEventMessage = false
        when (acitonPayType) {
            "1" -> {
                actionPay = 1
            }
            "2" -> {
                actionPay = 2
            }
        }

    }


    fun jumpAlipay(payUrl: String) {
        Log.e("---------", "---------${payUrl}")
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (intent.resolveActivity(packageManager) == null) {
            toastShow("没有安装支付宝")
            return
        }
        try {
            // Set before launching so that onResume knows to act. It is reset in the catch block
            // if parsing or starting fails, so no result is reported for a launch that never
            // happened.
            isPayback = true
            // URI_INTENT_SCHEME accepts "intent:" URLs. Adding BROWSABLE and clearing the
            // component and selector limits the parsed intent to activities that accept browsable
            // links.
            val intentAlipay = Intent.parseUri(payUrl, Intent.URI_INTENT_SCHEME)
            intentAlipay.addCategory(Intent.CATEGORY_BROWSABLE)
            intentAlipay.component = null
            intentAlipay.selector = null
            startActivity(intentAlipay)
        } catch (e: Exception) {
            isPayback = false
            e.printStackTrace()
        }
    }

    private fun openXCX(payUrl: String) {
        Log.e("``````````````", "``````````````${payUrl}")
        val miniProgramType =
            WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE //可选打开 开发版，体验版和正式版
        // Set before sendReq, so returning from the mini program always triggers onResume
        // handling.
        isPayback = true
        val iwxapi =
            WXAPIFactory.createWXAPI(this, Constans.appid_wechat)
        val req = WXLaunchMiniProgram.Req()
        req.userName = Constans.YGKT_ID //填小程序原始id 阳光课堂
        // payUrl is added to the mini program path without encoding.
        req.path = "pages/app/wechat/wechat?&payUrl=${payUrl}" //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = miniProgramType//可选打开 开发版，体验版和正式版
        iwxapi.sendReq(req)
    }


    /**
     * extraMsg!! throws if the page sent no extra data. This path does not set isPayback, so
     * returning from this payment does not trigger the onResume handling.
     */
    private fun wxPay(extraMsg: Extra?) {
        val req = PayReq() //调取微信支付
        req.appId = extraMsg!!.appid
        req.partnerId = extraMsg.partnerid
        req.prepayId = extraMsg.prepayid
        req.packageValue = extraMsg.`package`
        req.nonceStr = extraMsg.noncestr
        req.timeStamp = extraMsg.timestamp
        req.sign = extraMsg.sign
        api!!.sendReq(req)
        isChooseWXing = true
    }


    /**
     * 是否已唤起微信支付
     */
    private var isChooseWXing = false

    /**
     * 是否是小程序回调
     */
    private var isEventMessage = false
    /**
     * Sends 0 or 1 to the page as a string argument of window.paySuccess. The result callback is
     * empty.
     */
    private fun payResult(isSuccess: Int) {
        bd.liveWeb.evaluateJavascript(
            "javascript:(window.paySuccess('" + isSuccess + "'))()",
        ) {}
    }

    /**
     * Created the first time it is needed, which is in onResume when actionPay is 1.
     */
    private val payResultPop by lazy {
        AliPayResultPop(this, this)
    }

    private val REQUEST_CODE = 1234

    override fun onClick(v: View) {
        super.onClick(v)
        // Confirming the popup closes the activity with result 100, the same code closeWindow
        // uses.
        if (v.id == R.id.pop_alipay_result_confirm) {
            payResultPop.dismiss()
            closeActivity(100)
        }
    }

    /**
     * isPayback is reset after every resume, so only the first resume after a payment launch shows
     * the popup or runs the query.
     */
    override fun onResume() {
        super.onResume()
        if (isPayback) {
            if (actionPay == 1) {
                payResultPop.setContentString("支付成功后，阳光课堂将在10分钟内开通")
                payResultPop.showAtLocation(bd.liveWeb, Gravity.CENTER, 0, 0)
            } else {
                queryPhotoPayCallBack()
            }
        }
        isPayback = false
    }

    /**
     * A response of 1 reports success. A null or any other value reports 0. getErr is empty, so a
     * failed request sends nothing to the page.
     */
    private fun queryPhotoPayCallBack() {
        HttpMethod.getInstance().queryPhotoPayCallBack(
            idPhotoKey, purchaseId, ProgressSubscriber<Int>(
                this,
                true,
                object : SubscriberOnNextListenter<Int> {
                    override fun next(`data`: Int?) {
                        if (`data` == null || `data` != 1) {
                            payResult(0)
                        } else {
                            payResult(1)
                        }
                    }

                    override fun getErr(errorCode: Int) {
                    }

                }
            )
        )
    }


    /**
     * 判断是否从支付宝或小程序支付完返回
     */
    private var isPayback = false

    // This method will be called when an EventEntity is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventEntity<Any>) {
        // Event data such as "1" is parsed to 1 and forwarded. Null or non-numeric data throws and
        // reports 0 instead.
        if (event.code == EventCode.e_XCX_PAY) {
            isEventMessage = true
            try {
                payResult(Integer.parseInt(event.data.toString()))
            } catch (e: Exception) {
                payResult(0)
                e.printStackTrace()
            }
        }
    }

    override fun getData() {
    }

    override fun setUpData() {
    }

    override fun refreshData() {
    }
}
