/*
 * Builds a bottom share popup that sends a link to a WeChat chat, WeChat Moments, QQ or Qzone,
 * then reports the share to the server for statistics. setShareInfo supplies the title, text, URL
 * and image, and until it runs those fields hold their empty defaults. It also starts fetching a
 * thumbnail, which MyHandler later stores in bitmap. initShare runs from the constructor and
 * creates the handler and the two SDK clients that the share methods called from onClick use. A
 * String image is treated as a URL and an Int as a drawable resource, and each share method
 * branches on that type.
 */
package com.solbero.jyb.mvp.ui.other

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.example.codeutils.utils.AppUtils
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.ImageUtils
import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BasePop
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.NetworkUtil
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference

class SharePop(val ctx: Context, onClick: View.OnClickListener) : BasePop(ctx), View.OnClickListener {

    private lateinit var wechatApi: IWXAPI

    private var bitmap: Bitmap? = null
    private lateinit var wechat: TextView
    private lateinit var pyq: TextView
    private lateinit var qq: TextView
    private lateinit var qzone: TextView
    private lateinit var cancel: TextView
    private var shareTitle: String? = ""
    private var shareContent: String? = ""
    private var shareUrl: String? = ""
    private var shareImage: Any? = null
    private var contentId: String? = ""
    private var contentType: String? = ""
    private lateinit var handler: MyHandler
    private lateinit var mTencent: Tencent

    init {
        val view = inflater.inflate(R.layout.pop_share, null)
        mMenuView = view
        wechat = mMenuView!!.findViewById(R.id.pop_share_wechat)
        pyq = mMenuView!!.findViewById(R.id.pop_share_pyq)
        qq = mMenuView!!.findViewById(R.id.pop_share_qq)
        qzone = mMenuView!!.findViewById(R.id.pop_share_qzone)
        cancel = mMenuView!!.findViewById(R.id.pop_share_cancel)
        initShare()
        wechat.setOnClickListener(this)
        qq.setOnClickListener(this)
        qzone.setOnClickListener(this)
        cancel.setOnClickListener(this)
        pyq.setOnClickListener(this)
        this.setContentView(mMenuView)
        setOnDismissListener { }
        // Releasing a touch above the top of the pop_share_L panel dismisses the popup, and
        // returning true consumes every touch on the root view.
        mMenuView!!.setOnTouchListener { _, event ->
            val height = mMenuView!!.findViewById<LinearLayout>(R.id.pop_share_L).top
            val y = event.y.toInt()
            if (event.action == MotionEvent.ACTION_UP && y < height) {
                this.dismiss()
            }
            true
        }
    }

    /**
     * Stores the content for the next share and appends the current user id to the URL: with
     * shareUrl "a?x=1" the stored URL is "a?x=1&userId=" followed by that id. An empty title falls
     * back to a fixed default. A String image is fetched through NetworkUtil, an Int resource is
     * decoded at once, and any other type leaves bitmap as it was.
     */
    fun setShareInfo(
        shareTitle: String?, shareContent: String?, shareUrl: String?, shareImage: Any?,
        /**用于分享统计，非必要每次分享可不穿*/
        contentId: String? = null,
        /**用于分享统计，非必要每次分享可不穿*/
        contentType: String? = null) {

        this.shareTitle = shareTitle
        this.shareContent = shareContent
        this.shareUrl = shareUrl + "&userId=" + ExtUtils.queryUserId()
        this.shareImage = shareImage

        this.contentId = contentId
        this.contentType = contentType

        if (EmptyUtils.isEmpty(shareTitle)) {
            this.shareTitle = "金树丫"
        }

        when (shareImage) {
            is String -> {
                // The 5 is the message code that MyHandler.handleMessage checks, so the fetched
                // bytes reach bitmap through the handler. If a WeChat share runs before bitmap is
                // set, shareToWeChat falls back to the launcher icon.
                NetworkUtil.getImage(handler, shareImage, 5)
            }

            is Int -> {
                bitmap = BitmapFactory.decodeResource(ctx.resources, shareImage)
            }
        }

    }

    /**
     * Must run before setShareInfo, which passes handler to NetworkUtil. The QQ client is given
     * the app's package name plus ".fileprovider" as its file provider authority.
     */
    private fun initShare() {
        handler = MyHandler(this)
        mTencent = Tencent.createInstance(Constans.appid_qq, ctx, AppUtils.getAppPackageName(ctx) + ".fileprovider")
        wechatApi = WXAPIFactory.createWXAPI(ctx, Constans.appid_wechat, true)
        // 将该app注册到微信
        wechatApi.registerApp(Constans.appid_wechat)
    }

    /**
     * WeChat chat and Moments report platform 1, while QQ and Qzone report platform 2. The popup
     * stays open after a share, and only cancel dismisses it.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.pop_share_wechat -> {
                shareToWeChat("", SendMessageToWX.Req.WXSceneSession)
                addShareInfo(1)
            }
            R.id.pop_share_pyq -> {
                shareToWeChat("", SendMessageToWX.Req.WXSceneTimeline)
                addShareInfo(1)
            }
            R.id.pop_share_qq -> {
                shareToQQ("")
                addShareInfo(2)
            }
            R.id.pop_share_qzone -> {
                shareToQzone("")
                addShareInfo(2)
            }

            R.id.pop_share_cancel -> {
                dismiss()
            }
        }
    }

    private fun shareToWeChat(str: String, scene: Int) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = shareUrl
        val msg = WXMediaMessage(webpage)
        msg.title = shareTitle
        msg.description = shareContent
        // Uses bitmap when EmptyUtils does not treat it as empty, otherwise the launcher icon, and
        // scales the result to a 50x50 thumbnail encoded as PNG bytes.
        val bitmap2 = if (EmptyUtils.isEmpty(bitmap)) ImageUtils.drawable2Bitmap(ctx.resources.getDrawable(R.mipmap.ic_launcher)) else bitmap

        val thumbBmp = Bitmap.createScaledBitmap(bitmap2!!, 50, 50, true)
        msg.thumbData = bmpToByteArray(thumbBmp, true)

        thumbBmp.recycle()
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        // Scene 0 maps to a chat and any other value to Moments. onClick passes the SDK scene
        // constants themselves.
        req.scene = if (scene == 0)
            SendMessageToWX.Req.WXSceneSession
        else
            SendMessageToWX.Req.WXSceneTimeline
        wechatApi.sendReq(req)
    }

    private fun addShareInfo(type: Int) {
        // Statistics are sent only when setShareInfo received a contentId, and the empty callbacks
        // ignore both the response and any error.
        if (EmptyUtils.isEmpty(contentId)) return
        val queryMap = mutableMapOf(
            "contentId" to contentId,
            "contentType" to contentType,
            "platform" to type.toString(),
            "shareUserId" to ExtUtils.queryUserId(),
            "shareUserName" to ExtUtils.queryNickName()
        )
        HttpMethod.getInstance().addShareInfo(queryMap as Map<String, String>, ProgressSubscriber(ctx as Activity, false, object : SubscriberOnNextListenter<Any> {
            override fun getErr(statusCode: Int) {

            }

            override fun next(k: Any?) {
            }
        }))
    }

    /**
     * Shared by shareToQQ and shareToQzone. Each outcome only shows a toast, and onError adds the
     * SDK's error message to it.
     */
    var qqShareListener: IUiListener = object : IUiListener {
        override fun onCancel() {
            ToastUtils.showShortToast("取消")
        }

        override fun onWarning(warningCode: Int) {
            ToastUtils.showShortToast("错误")
        }

        override fun onComplete(response: Any) {
            ToastUtils.showShortToast("分享成功")
        }

        override fun onError(e: UiError) {
            ToastUtils.showShortToast("分享失败： ${e.errorMessage}")
        }

    }

    /**
     * Sends the title, summary and target URL. A String image goes as a remote imageUrl, an Int
     * resource as a local android.resource URI, and any other image type sends no image. ctx must
     * be an Activity for the cast to succeed.
     */
    private fun shareToQQ(str: String) {
        val params = Bundle()
        params.putInt("req_type", 1)
        params.putString("title", shareTitle)
        params.putString("summary", shareContent)
        params.putString("targetUrl", shareUrl)
        when (shareImage) {
            is String -> {
                params.putString("imageUrl", shareImage as String)
            }
            is Int -> {
                params.putString("imageLocalUrl", imageTranslateUri(ctx, shareImage as Int))
            }
        }
        params.putString("appName", ctx.getString(R.string.app_name))
        mTencent.shareToQQ(ctx as Activity, params, qqShareListener)
    }

    /**
     * Uses the same fields as shareToQQ, but Qzone takes images as a string list holding the
     * single URL or resource URI.
     */
    private fun shareToQzone(str: String) {
        val params = Bundle()
        params.putInt("req_type", 1)
        params.putString("title", shareTitle)
        params.putString("summary", shareContent)
        params.putString("targetUrl", shareUrl)
        val imageUrls =arrayListOf<String>()
        when (shareImage) {
            is String -> {
                imageUrls.add(shareImage as String)
                params.putStringArrayList("imageUrl", imageUrls)
            }
            is Int -> {
                imageUrls.add(imageTranslateUri(ctx, shareImage as Int))
                params.putStringArrayList("imageLocalUrl", imageUrls)
            }
        }

        mTencent.shareToQzone(ctx as Activity,params, qqShareListener)
    }

    /**
     * Encodes bmp as PNG, where the quality of 100 has no effect because PNG is lossless, and
     * optionally recycles bmp after compressing. The bytes are copied out before the stream is
     * closed.
     */
    private fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Tags each WeChat request: "webpage" yields "webpage" followed by the current millisecond
     * count, and null yields the count alone.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * Holds the pop only weakly, so a pending download message does not keep the popup reachable.
     * The no-argument Handler binds to the looper of the thread that constructs it, which is the
     * thread building the popup.
     */
    private class MyHandler(pop: SharePop) : Handler() {
        private val popWeakReference: WeakReference<SharePop>

        init {
            popWeakReference = WeakReference(pop)
        }

        // what == 5: image bytes downloaded for the share thumbnail
        override fun handleMessage(msg: Message) {
            if (msg.what == 5) {
                val data = msg.data
                try {
                    val result = data.getByteArray("imgdata")
                    if (result != null) {
                        val pop = popWeakReference.get()
                        // Recompressed at quality 30 before being stored. If the pop was already
                        // collected, pop!! throws and the empty catch drops the image.
                        var bitmap = BitmapFactory.decodeByteArray(result, 0, result.size)
                        bitmap = ImageUtils.compressByQuality(bitmap, 30)
                        pop!!.bitmap = bitmap
                    }
                } catch (e: Exception) {
                }
            }
        }

    }

    private fun imageTranslateUri(context: Context, resId: Int): String {
        val r = context.resources
        return Uri.parse("android.resource://" + r.getResourcePackageName(resId)
                + "/"
                + r.getResourceTypeName(resId)
                + "/"
                + r.getResourceEntryName(resId)).toString()
    }
}
