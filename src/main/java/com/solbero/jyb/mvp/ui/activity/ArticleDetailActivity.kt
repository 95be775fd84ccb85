/*
 * Shows one article in a WebView and lets a signed-in user like, collect, comment on and share it.
 * getData reads the MainItemBean from the intent and requests the full ArticleBean, and setUpData
 * renders that bean into an HTML string with a styled title, author line, optional video and
 * source footer. Each time a page finishes loading, the comment and like fragments are attached to
 * the ViewPager, and a script hooks the first video's play event so that music is paused through
 * EventBus. Bottom-bar actions call CookCalendarPresenterImpl, whose View callbacks update the
 * icons, counts and fragments. Actions that need an account open WechatLoginActivity first, and
 * fullscreen video plays in a black landscape overlay on the decor view.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.RadioGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.SizeUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.MusicStatus
import com.solbero.jyb.model.bean.ArticleBean
import com.solbero.jyb.model.bean.CookBean
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.ItemTalk
import com.solbero.jyb.model.bean.LikeBean
import com.solbero.jyb.model.bean.LikeInfo
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.model.bean.MessageEvent
import com.solbero.jyb.model.bean.TalkBean
import com.solbero.jyb.mvp.contract.CookCalendarContract
import com.solbero.jyb.mvp.contract.LikeContract
import com.solbero.jyb.mvp.contract.TalkContract
import com.solbero.jyb.mvp.presenterImpl.CookCalendarPresenterImpl
import com.solbero.jyb.mvp.ui.activity.login.WechatLoginActivity
import com.solbero.jyb.mvp.ui.adapter.ViewpagerAdapter
import com.solbero.jyb.mvp.ui.fragment.LikeFragment
import com.solbero.jyb.mvp.ui.fragment.TalkFragment
import com.solbero.jyb.mvp.ui.other.InformDialog
import com.solbero.jyb.mvp.ui.other.SharePop
import com.solbero.jyb.mvp.ui.view.InputTextMsgDialog
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod

import java.lang.ref.WeakReference
import java.util.ArrayList

import kotlinx.android.synthetic.main.act_article.*

import org.greenrobot.eventbus.EventBus

/**
 * Implements three contract View interfaces so that the one presenter can report like, collect and
 * comment results back to this screen.
 */
class ArticleDetailActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener, TalkContract.View, LikeContract.View,
    ViewPager.OnPageChangeListener, CookCalendarContract.View, InputTextMsgDialog.OnTextSendListener {

    /**
     * The WebView's callback from onShowCustomView; hideCustomView calls it so the WebView learns
     * that the fullscreen view is gone.
     */
    private var mCustomViewCallBack: WebChromeClient.CustomViewCallback? = null
    private var mCustomView: View? = null
    /**
     * Black overlay added to the decor view while a video is fullscreen; it is null at any other
     * time.
     */
    private var fullscreenContainer: FrameLayout? = null
    private var sharePop: SharePop? = null
    /**
     * Comment and like pages; both stay null until setPageFragment runs from onPageFinished.
     */
    private var f1: TalkFragment? = null
    private var f2: LikeFragment? = null
    /**
     * Comment count shown in the tab label; addTalkSuccess increments it locally instead of
     * fetching the count again.
     */
    private var talkNumber = 0
    /**
     * Whether the current user has liked this article; it decides whether the like button adds or
     * deletes a like.
     */
    private var selfLike = false
    private var isChangeData = false
    private var isCollect = false
    /**
     * Id of the user's own like record, taken from addLikeSuccess or queryMyLikeSuccess and passed
     * to delLike; it becomes an empty string after an unlike.
     */
    private var relatedId: String? = null
    private val mPresenter: CookCalendarPresenterImpl by lazy { CookCalendarPresenterImpl(this) }
    private var editPop: InputTextMsgDialog? = null
    /**
     * Comment draft kept between openings of the input dialog; it is cleared only when
     * addTalkSuccess confirms the comment.
     */
    private var sendMessage = ""
    /**
     * Comment built locally in onTextSend and completed with its server uuid in addTalkSuccess
     * before it is shown in the list.
     */
    private var mItemTalk: ItemTalk? = null
    /**
     * Article id copied from relDataId; every detail, like, collect and comment request uses it.
     */
    private var recipesId = ""
    private var articleBean: ArticleBean? = null
    private var itemArticle: MainItemBean? = null
    /**
     * Set when the login screen returns with result code 0; onKeyUp then ignores one back press
     * that would otherwise finish the activity.
     */
    private var loginBack = false
    /**
     * Report dialog held weakly; btn_inform works only while the dialog created from the title's
     * right button is still reachable.
     */
    private var informDialog: WeakReference<InformDialog>? = null

    /**
     * Runs during construction, so the lazy presenter is created here, before any lifecycle
     * callback.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initTitle() {
        setTitle("")
        btnRight.setBackgroundResource(R.mipmap.ic_more_gray)
    }

    override fun setLayoutID(): Int {
        return R.layout.act_article
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return false;
    }

    /**
     * Reads itemArticle, which only getData assigns, so it relies on getData having run first.
     */
    override fun initView() {
        // Sharing is offered only when the item has a share URL.
        if (EmptyUtils.isEmpty(itemArticle?.shareUrl)) {
            bottom_share.visibility = View.GONE
        } else {
            sharePop = SharePop(this, this)
            sharePop?.setShareInfo(
                itemArticle!!.title,
                itemArticle!!.content,
                itemArticle!!.shareUrl,
                if (EmptyUtils.isNotEmpty(itemArticle?.coverUrl)) {
                    itemArticle?.coverUrl!!
                } else {
                    itemArticle?.coverUrls?.firstOrNull()
                },
                itemArticle?.id ?: null,
                "Article"
            )
        }
        // The tabs stay hidden until onPageFinished shows them together with their fragments.
        detail_rg.visibility = View.GONE
        editPop = InputTextMsgDialog(this, R.style.dialog_center)
        editPop?.setmOnTextSendListener(this)
        detail_rg.setOnCheckedChangeListener(this)
        bottom_like.setOnClickListener(this)
        bottom_text_input.setOnClickListener(this)
        bottom_share.setOnClickListener(this)
        bottom_collect.setOnClickListener(this)
        queryLikeOrColect()
    }

    override fun getData() {
        // The intent must carry a MainItemBean with a non-null relDataId under "itemArticle", or
        // the cast or the !! throws.
        itemArticle = intent.getSerializableExtra("itemArticle") as MainItemBean
        recipesId = itemArticle!!.relDataId!!
        queryDetail()
    }

    private fun queryDetail() {
        HttpMethod.getInstance().queryArticleDetail(recipesId, ProgressSubscriber<ArticleBean>(
            this,
            true,
            object : SubscriberOnNextListenter<ArticleBean> {
                // Stores the bean before initChild runs, because setUpData builds the page from
                // articleBean.
                override fun next(bean: ArticleBean?) {
                    articleBean = bean
                    initChild()
                }

                // Errors are ignored, so articleBean keeps its previous value, which is null on
                // the first load.
                override fun getErr(errorCode: Int) {
                }

            }

        ))
    }

    override fun setUpData() {
        val settings = article_detail_web.settings

        // JavaScript must be on for the video script in listenVideo and for the "demo" bridge.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.blockNetworkImage = false // 解决图片不显示
        article_detail_web.webViewClient = object : WebViewClient() {
            // Every link is loaded into this same WebView and true is returned, so navigation
            // stays in the app and onKeyUp can step back through it with goBack.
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
                // Cancelling means any page with a certificate error is not shown.
                handler!!.cancel()
            }

            // Runs after every load, including link navigation and the reload in onStop, so the
            // tabs and fragments are rebuilt and the video script is injected again each time.
            override fun onPageFinished(view: WebView?, url: String?) {
                detail_rg.visibility = View.VISIBLE
                setPageFragment()
                settings.setBlockNetworkImage(false)
                if (!settings.loadsImagesAutomatically) {
                    settings.loadsImagesAutomatically = true
                }
                listenVideo()
                super.onPageFinished(view, url)
            }
        }

        article_detail_web.webChromeClient = object : WebChromeClient() {

            // Only one custom view at a time: a second request is declined at once by reporting it
            // as hidden.
            override fun onShowCustomView(view: View, callback: CustomViewCallback?) {
                if (mCustomView != null) {
                    callback?.onCustomViewHidden()
                    return
                }
                val decorView = window.decorView
                // The overlay is added straight to the decor view, which is cast to FrameLayout,
                // so it covers the whole window.
                val fl = decorView as FrameLayout
                fullscreenContainer =
                    FullscreenHolder(this@ArticleDetailActivity)
                fullscreenContainer!!.addView(view, COVER_SCREEN_PARAMS)
                fl.addView(fullscreenContainer, COVER_SCREEN_PARAMS)
                mCustomView = view
                mCustomView?.visibility = View.VISIBLE
                setStatusBarVisibility(false)
                mCustomViewCallBack = callback
                mCustomViewCallBack = callback
            }

            override fun onHideCustomView() {
                hideCustomView()
            }

            // An empty full-size frame serves as the loading view while a video buffers.
            override fun getVideoLoadingProgressView(): View? {
                val frameLayout = FrameLayout(this@ArticleDetailActivity)
                frameLayout.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                return frameLayout
            }
        }

        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        // The name "demo" must match window.demo in the script injected by listenVideo.
        article_detail_web.addJavascriptInterface(DemoJavaScriptInterface(), "demo")
        // A null base URL means relative links in the article content have no base; the markup
        // comes entirely from getHtmlData.
        article_detail_web.loadDataWithBaseURL(
            null,
            getHtmlData(articleBean?.content),
            "text/html;charset=utf-8",
            "utf-8",
            null
        )
    }

    /**
     * Its methods are called from page JavaScript; clickonAndroid posts a MessageEvent with the
     * MusicStatus.PAUSE status on the default EventBus when a video starts, and endonAndroid does
     * nothing.
     */
    class DemoJavaScriptInterface {
        @JavascriptInterface
        fun clickonAndroid() {
            val event = MessageEvent()
            event.msg = MusicStatus.PAUSE.status
            EventBus.getDefault().post(event)
        }

        @JavascriptInterface
        fun endonAndroid() {
        }
    }

    /**
     * Posted to the WebView's queue so the script runs after the current UI work; it watches only
     * the first video element, wiring play to clickonAndroid and ended to endonAndroid.
     */
    private fun listenVideo() {
        article_detail_web.post {
            article_detail_web.loadUrl("javascript:(function() {var eleVideo=document.getElementsByTagName('video')[0];eleVideo.addEventListener(\"play\",function() { window.demo.clickonAndroid();});eleVideo.addEventListener(\"pause\",function(){});eleVideo.addEventListener(\"ended\",function(){window.demo.endonAndroid();});})()");
        }
    }

    /**
     * Does nothing when no video is fullscreen; otherwise it restores the bars and portrait mode,
     * removes the overlay and clears the state before notifying the WebView.
     */
    private fun hideCustomView() {
        if (mCustomView == null) {
            return
        }
        setStatusBarVisibility(true)
        val decorView = window.decorView
        val fl = decorView as FrameLayout
        fl.removeView(fullscreenContainer)
        fullscreenContainer = null
        mCustomView = null
        if (mCustomViewCallBack != null) {
            mCustomViewCallBack!!.onCustomViewHidden()
        }
        article_detail_web.visibility = View.VISIBLE
    }

    /**
     * FLAG_FULLSCREEN is the mask, so passing 0 clears the flag and passing the flag sets it; a
     * hidden status bar also forces landscape, and a visible one forces portrait.
     */
    private fun setStatusBarVisibility(visible: Boolean) {
        window.setFlags(if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        requestedOrientation = if (visible) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * One params object is reused for both addView calls in onShowCustomView.
     */
    protected val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    /**
     * Returns true for every touch so that nothing under the overlay reacts while a video is
     * fullscreen.
     */
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }

        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }
    }

    private fun getHtmlData(bodyHTML: String?): String {
        // The video tag is added only when videoPath is not empty, and the path is escaped before
        // it goes into the src attribute.
        val video =
            if (EmptyUtils.isNotEmpty(articleBean?.videoPath)) "<video controls width=100% height=auto display=block autoplay=autoplay x5-playsinline=false><source src=\"" + escapeHtml(articleBean?.videoPath) + "\"></video>" else ""
        // Sizes are converted from dp to px with SizeUtils.dp2px, so they follow screen density;
        // for example, 16dp of padding becomes 32px on a density of 2.
        val head =
            "<head><style type=\"text/css\"> body{text-align: justify; margin:0px; padding:${SizeUtils.dp2px(16f)}px;} p{font-size: ${SizeUtils.dp2px(
                8f
            )}; margin-top:${SizeUtils.dp2px(
                20f
            )}px;margin-bottom:${SizeUtils.dp2px(20f)}px; font-family: PingFang SC; line-height: ; letter-spacing: ${SizeUtils.dp2px(
                1f
            )}px; color: #3A3A3A; opacity: 1;} h1,h2,h3,h4,h5,h6{font-size: ${SizeUtils.dp2px(
                9f
            )}px; font-family: PingFang SC; font-weight: 500; line-height: px; color: #1D1D1D; letter-spacing: ${SizeUtils.dp2px(
                1f
            )}px; opacity: 1;} img{padding:0px,margin:0px;max-width:100%; width:100%; height:auto;}</style></head>"
        // Title, author and the first ten characters of createTime are escaped, while bodyHTML is
        // appended unescaped because it is already markup.
        val title =
            "<span style='font-size: ${SizeUtils.dp2px(12f)}px; letter-spacing: ${SizeUtils.dp2px(1f)}px; font-family: PingFang SC; margin-bottom:${SizeUtils.dp2px(
                15f
            )}px; display:block; font-weight: 900; color: #1D1D1D; opacity: 1;'>${escapeHtml(articleBean?.title)}</span><span style='font-size: ${SizeUtils.dp2px(
                10f
            )}px; letter-spacing: ${SizeUtils.dp2px(1f)}px; font-family: PingFang SC; margin-bottom:${SizeUtils.dp2px(
                30f
            )}px; display:block; font-weight: normal; color: #A4A4A4; opacity: 1;'>作者：${escapeHtml(articleBean?.author)} · ${escapeHtml(articleBean?.createTime?.substring(
                0,
                10
            ))}</span>$video$bodyHTML"
        // The source footer is added only when the source is not empty.
        val source: String =
            if (EmptyUtils.isNotEmpty(articleBean?.source)) "<span style='font-size: ${SizeUtils.dp2px(8f)}px; letter-spacing: ${SizeUtils.dp2px(1f)}px; font-family: PingFang SC; margin-bottom:${SizeUtils.dp2px(
                20f
            )}px; display:block; font-weight: normal; color: #C1C1C1; opacity: 1;'>来源：${escapeHtml(articleBean?.source ?: "")}</span>" else ""
        return "<html>$head<body>$title$source</body></html>"
    }

    /**
     * Null becomes an empty string; TextUtils.htmlEncode escapes characters such as <, >, & and
     * quotes.
     */
    private fun escapeHtml(text: Any?): String {
        return TextUtils.htmlEncode(text?.toString() ?: "")
    }

    override fun refreshData() {
        queryLikeOrColect()
    }

    /**
     * Only the comment tab is handled, because setPageFragment disables the like tab.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.detail_rb1 -> {
                article_detail_viewpager.currentItem = 0
            }
        }
    }


    /**
     * For num = 5 the text is "评论 （5）": indices 0 to 2 get 16sp dark text, and indexOf("（") = 3 to
     * indexOf("）") + 1 = 6 gets 13sp grey, covering "（5）"; the space is left unstyled.
     */
    override fun callBackTalkNum(num: Int) {
        talkNumber = num
        val spannableString = SpannableString("评论 （$num）")
        spannableString.setSpan(
            AbsoluteSizeSpan(SizeUtils.sp2px(16f)), 0, 2,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#1C1C1C")), 0, 2,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            AbsoluteSizeSpan(SizeUtils.sp2px(13f)),
            "评论 （$num）".indexOf("（"),
            "评论 （$num）".indexOf("）") + 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#C1C1C1")),
            "评论 （$num）".indexOf("（"),
            "评论 （$num）".indexOf("）") + 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        detail_rb1.text = spannableString
    }

    /**
     * For totalNum = 12 the text is "12 赞", all at 13sp; indexOf("赞") is 3, so indices 0 to 2
     * ("12") are grey and 3 to 4 ("赞") are dark.
     */
    override fun queryListSuccess(like: LikeBean) {
        val likeNum = "${like.page?.totalNum} 赞"
        val spannableString = SpannableString(likeNum)
        spannableString.setSpan(
            AbsoluteSizeSpan(SizeUtils.sp2px(13f)), 0, likeNum.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#A4A4A4")), 0, likeNum.indexOf("赞") - 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#1C1C1C")), likeNum.indexOf("赞"), likeNum.indexOf("赞") + 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        detail_rb2.text = spannableString
    }

    /**
     * f2 exists only after setPageFragment has run, so a like that succeeds before the page
     * finishes loading has no like list to refresh.
     */
    override fun addLikeSuccess(relatedId: String?) {
        isChangeData = true
        this.relatedId = relatedId
        selfLike = true
        bottom_like.setImageDrawable(resources.getDrawable(R.mipmap.ic_like_new_press))
        f2?.refresh()
    }

    override fun delLikeSuccess() {
        isChangeData = true
        this.relatedId = ""
        selfLike = false
        bottom_like.setImageDrawable(resources.getDrawable(R.mipmap.ic_like_new_normal))
        f2?.refresh()
    }

    /**
     * A null likeInfo means the user has not liked the article; otherwise its uuid is kept so that
     * delLike can remove the like.
     */
    override fun queryMyLikeSuccess(likeInfo: LikeInfo?) {
        selfLike = null != likeInfo
        if (null != likeInfo) {
            this.relatedId = likeInfo.uuid
        }
        val drawable =
            if (selfLike) resources.getDrawable(R.mipmap.ic_like_new_press) else resources.getDrawable(R.mipmap.ic_like_new_normal)
        bottom_like.setImageDrawable(drawable)
    }

    /**
     * Relies on onTextSend having built mItemTalk and on setPageFragment having created f1; the
     * new comment is shown locally, the app bar collapses and the count goes up by one.
     */
    override fun addTalkSuccess(uuid: String) {
        sendMessage = ""
        editPop!!.setContentText(sendMessage)
        isChangeData = true
        mItemTalk?.uuid = uuid
        f1!!.refresh(mItemTalk)
        appBar.setExpanded(false)
        callBackTalkNum(++talkNumber)
    }

    override fun queryError() {
    }

    override fun requestPermissionsSuccess() {
    }

    override fun queryCookSuccess(cookBean: CookBean?) {
    }

    override fun queryListSuccess(talkBean: TalkBean) {
    }

    /**
     * Sets the collect icon from the server state; addCollectSuccess and delCollectSuccess set it
     * directly instead.
     */
    override fun queryCollectSuccess(isCollect: Boolean) {
        this.isCollect = isCollect
        bottom_collect.setImageResource(if (this.isCollect) R.mipmap.ic_collet_press else R.mipmap.ic_collet_normal)
    }

    override fun addCollectSuccess(isCollect: Any) {
        this.isCollect = true
        bottom_collect.setImageResource(R.mipmap.ic_collet_press)
    }

    override fun delCollectSuccess(isCollect: Any) {
        this.isCollect = false
        bottom_collect.setImageResource(R.mipmap.ic_collet_normal)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Keeps the radio tab in step with the pager; only page 0 is handled.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                detail_rb1.isChecked = true
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onTextChange(msg: String?) {
    }

    /**
     * Sends the comment and prepares a local ItemTalk with the user's portrait, nickname and the
     * current time, which addTalkSuccess displays once the server returns an id.
     */
    override fun onTextSend(msg: String) {
        sendMessage = msg
        val map = mutableMapOf<String, Any>()
        map["comment"] = msg
        // The author is createUser, then userId, then publisherId; the same chain appears in the
        // like request and in setPageFragment, and the last step throws if publisherId is null.
        map["relatedUser"] = if (EmptyUtils.isNotEmpty(itemArticle?.createUser)) {
            itemArticle?.createUser!!
        } else if (EmptyUtils.isNotEmpty(itemArticle?.userId)) {
            itemArticle?.userId!!
        } else {
            itemArticle?.publisherId!!
        }
        map["commentType"] = Constans.ARTICLE
        map["relatedId"] = recipesId!!
        map["sysUserId"] = BaseApplication.sp.getString(Constans.USERID, "")!!
        map["sysUserName"] = ExtUtils.queryNickName()
        mItemTalk = ItemTalk()
        mItemTalk?.userPortait = ExtUtils.queryUserHead()
        mItemTalk?.sysUserName = map["sysUserName"]!!.toString()
        mItemTalk?.createTime = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss")
        mItemTalk?.comment = msg
        mPresenter.addTalk(map)
    }

    /**
     * Like, comment and collect require a login; without one they open the login screen and send
     * no request.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnBack -> {
                finish()
            }
            R.id.btn_inform -> {
                informDialog?.get()
                    ?.inform(Constans.ARTICLE, recipesId, itemArticle?.shareUrl)
            }
            R.id.common_act_title_main_right -> {
                informDialog = WeakReference(InformDialog(this, this)).apply {
                    get()?.showNow(supportFragmentManager, "InformDialog")
                }
            }
            R.id.bottom_like -> {
                if (!ExtUtils.isLogin()) {
                    toLogin()
                    return
                }
                // Deleting needs relatedId from an earlier like query or addLikeSuccess; otherwise
                // a new like is sent.
                if (selfLike) {
                    mPresenter.delLike(relatedId!!)
                } else {
                    val map = mutableMapOf<String, String>()
                    val sUserName =
                        if (EmptyUtils.isNotEmpty(itemArticle?.createUser)) {
                            itemArticle?.createUser!!
                        } else if (EmptyUtils.isNotEmpty(itemArticle?.userId)) {
                            itemArticle?.userId!!
                        } else {
                            itemArticle?.publisherId!!
                        }
                    map["relatedUser"] = sUserName
                    map["praiseType"] = Constans.ARTICLE
                    map["relatedId"] = recipesId!!
                    map["sysUserId"] = BaseApplication.sp.getString(Constans.USERID, "")!!
                    map["sysUserName"] = ExtUtils.queryNickName()
                    mPresenter.addLike(map)
                }
            }
            R.id.bottom_text_input -> {
                if (!ExtUtils.isLogin()) {
                    toLogin()
                    return
                }
                // The dialog reopens with the unsent draft.
                editPop!!.setContentText(sendMessage)
                editPop!!.show()
            }
            R.id.bottom_share -> sharePop?.showAtLocation(act_article_main, Gravity.BOTTOM, 0, 0)
            R.id.bottom_collect -> {
                if (!ExtUtils.isLogin()) {
                    toLogin()
                    return
                }
                // isCollect reflects the last server answer, so the same button either adds or
                // removes the collection.
                if (isCollect) {
                    mPresenter.delCollect(recipesId)
                } else {
                    mPresenter.addCollect(recipesId, Constans.ARTICLE)
                }
            }
        }
    }

    /**
     * Does nothing for logged-out users, so their like and collect icons keep their defaults.
     */
    private fun queryLikeOrColect() {
        if (ExtUtils.isLogin()) {
            mPresenter.queryMyLike(recipesId, ExtUtils.queryUserId())
            mPresenter.queryCollect(recipesId)
        }
    }

    /**
     * Creates new fragments on every call, so each page load replaces the previous comment and
     * like pages.
     */
    private fun setPageFragment() {
        val pagerAdapter = ViewpagerAdapter(supportFragmentManager)
        val list = ArrayList<Fragment>()
        f1 = TalkFragment(
            recipesId,
            this,
            true,
            Constans.ARTICLE,
            null,
            if (EmptyUtils.isNotEmpty(itemArticle?.createUser)) {
                itemArticle?.createUser!!
            } else if (EmptyUtils.isNotEmpty(itemArticle?.userId)) {
                itemArticle?.userId!!
            } else {
                itemArticle?.publisherId!!
            }
        )
        f2 = LikeFragment()
        f2!!.relDataId = recipesId
        f2?.viewListener = this
        list.add(f1!!)
        list.add(f2!!)
        pagerAdapter.mList = list
        article_detail_viewpager?.adapter = pagerAdapter
        article_detail_viewpager?.setScrollable(false)
        // The like tab cannot be chosen, so only the comment page is reachable.
        detail_rb2.isEnabled = false
    }

    /**
     * Request code 401 is matched in onActivityResult.
     */
    private fun toLogin() {
        startActivityForResult(
            Intent(this@ArticleDetailActivity, WechatLoginActivity::class.java),
            401
        )
    }

    /**
     * Result 100 is passed to the base class; result 0 sets loginBack, and any other result is
     * dropped without calling super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 401 && resultCode == 100) {
            super.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 401 && resultCode == 0) {
            loginBack = true /* 从登录页返回，忽略下一次返回键 */
        }
    }

    /**
     * Reloading the WebView when the activity stops interrupts the video playback, and the reload
     * later runs onPageFinished again.
     */
    override fun onStop() {
        super.onStop()
        article_detail_web?.reload()
    }

    /**
     * Back is handled here only for articles with a video: it closes fullscreen first, then steps
     * back in the WebView history, and finishes only when neither applies and loginBack is not
     * set.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (EmptyUtils.isNotEmpty(articleBean?.videoPath)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mCustomView != null) {
                    hideCustomView()
                } else if (article_detail_web.canGoBack()) {
                    article_detail_web.goBack()
                } else {
                    if (!loginBack) finish() else {
                        loginBack = false
                    }
                }
                return true
            }
            return super.onKeyUp(keyCode, event)
        } else {
            return super.onKeyUp(keyCode, event)
        }
    }
}
