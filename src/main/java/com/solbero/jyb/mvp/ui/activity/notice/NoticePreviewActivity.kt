/*
 * Renders a notice inside a themed card, either as a preview of an unsent notice that can be
 * published or as a received notice. getData reads the extras. In preview mode it uses the passed
 * ItemNotice; otherwise it first fetches the notice by id and replaces detail. Either path ends in
 * queryModel, which loads the theme by themeId and hands off to initChild. setUpData reads that
 * theme, so it can only run after the model response arrives. Sending uploads any image files as
 * multipart first and passes the returned strings to sendNotice, which posts the notice and
 * returns RESULT_CODE with the class ids.
 */
package com.solbero.jyb.mvp.ui.activity.notice

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.ItemNotice
import com.solbero.jyb.model.bean.NoticeModel
import com.solbero.jyb.mvp.ui.adapter.notice.PreViewAdapter
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.RetrofitLinkType
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.GlideUtil

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import kotlinx.android.synthetic.main.act_notice_preview.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * @param NOTICEDETAIL 传入 ItemNotice
 * @param ISPREVIEW　　传入　Boolean 是否是预览　　true:预览 false:通知
 * 预览时比传入　ItemNotice.themeId    通知时反之  通知id
 * @param CLASS_ID    getStringArrayExtra     预览时　取　String[]　班级错或班级id
 */
class NoticePreviewActivity : BaseActivity() {


    /**
     * Intent extra keys, plus the result code set after a successful send.
     */
    companion object {
        /**
         * Callers can tell a completed send (101, with a "clazzs" extra) from leaving via back or
         * the title button (100).
         */
        const val RESULT_CODE = 101
        val NOTICEDETAIL = "noticeDetail"
        val ISPREVIEW = "type"
        val PUSH_NOTICE_ID = "id"
        val CLASS_ID = "ids"

    }

    /**
     * Holds the passed notice, which is replaced by the server copy in notice mode. The many !!
     * uses below require it to be non-null by the time setUpData and onClick run.
     */
    private var detail: ItemNotice? = null


    private lateinit var model: NoticeModel

    private var isPreview: Boolean = false

    private val adapter: PreViewAdapter by lazy { PreViewAdapter() }

    /**
     * Class ids from the CLASS_ID extra; they are sent with addNotice and echoed back in the
     * result intent.
     */
    private var clazzs: Array<String>? = null

    override fun initTitle() {
        // isPreview stays false until getData reads the extra, so the title depends on that having
        // happened.
        title = if (isPreview) "预览" else "通知"
    }

    override fun initView() {
        notice_model_recycler.layoutManager = LinearLayoutManager(this)
        notice_model_recycler.adapter = adapter
        preview_back.setOnClickListener(this)
        preview_send.setOnClickListener(this)
    }

    override fun setUpData() {
        GlideUtil.getInstance()
            .loadImageCenterCrop(this, model.background, preview_theme_image)
        // Color.parseColor throws IllegalArgumentException on a malformed color string from the
        // theme.
        preview_theme_bg.setBackgroundColor(Color.parseColor(model.shading))
        card_view.setCardBackgroundColor(Color.parseColor(model.edge))
        notice_title.text = detail!!.title
        notice_content.text = detail!!.content
        model_author.text = "来自：" + detail!!.username
        // Keeps the first ten characters of the timestamp; a shorter string throws
        // StringIndexOutOfBoundsException.
        model_date.text = detail!!.createTime?.substring(0, 10)
        //附图
        adapter.setList(detail!!.images)
        // Notice mode hides btom_L, and preview mode hides red_ic, so each view appears in only
        // one mode.
        if (!isPreview) {
            btom_L.visibility = View.GONE
        } else {
            red_ic.visibility = View.GONE
        }
    }


    //这里步骤有点多　要从新构造　一次通知数据　
    override fun getData() {
        clazzs = intent.getStringArrayExtra(CLASS_ID)
        isPreview = intent.getBooleanExtra(ISPREVIEW, false)
        detail = intent.getSerializableExtra(NOTICEDETAIL) as ItemNotice?
        val stringExtra = intent.getStringExtra(PUSH_NOTICE_ID)
        if (isPreview) {
            queryModel()
        } else {//通知
            HttpMethod.getInstance()
                .noticeDetail((if (EmptyUtils.isEmpty(stringExtra)) detail!!.id else stringExtra)!!, ProgressSubscriber(
                    this@NoticePreviewActivity, true,
                    object : SubscriberOnNextListenter<ItemNotice> {
                        override fun next(t: ItemNotice?) {
                            // detail is replaced before queryModel so that themeId comes from the
                            // server's copy.
                            detail = t
                            queryModel()
                        }

                        override fun getErr(code: Int) {

                        }
                    }))
        }

    }

    private fun queryModel() {
        // Throws if detail or its themeId is null.
        HttpMethod.getInstance().queryModelByID(id = detail?.themeId!!,
            subscriber = ProgressSubscriber(
                this,
                true,
                object : SubscriberOnNextListenter<NoticeModel> {
                    override fun next(t: NoticeModel) {
                        // This is the only place model is assigned; reading it earlier throws
                        // UninitializedPropertyAccessException.
                        model = t
                        initChild()
                    }

                    override fun getErr(code: Int) {
                    }
                }))
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean = false


    override fun setLayoutID(): Int = R.layout.act_notice_preview

    override fun refreshData() {

    }


    private fun finishResult() {
        setResult(100)
        finish()
    }

    override fun onBackPressed() {
        finishResult()
        super.onBackPressed()
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.common_act_title_main_left -> {
                finishResult()
            }

            // Closes without setting a result code, unlike the title button and the back key.
            R.id.preview_back -> finish()

            R.id.preview_send -> {
                // With local image files the upload runs first and sendNotice follows in its
                // callback; otherwise the notice is sent without images.
                if (EmptyUtils.isNotEmpty(detail!!.imagesFiles)) {
                    postImage()
                } else {
                    sendNotice(null)
                }
            }
        }
    }


    private fun postImage() {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        // Each file becomes a "files" part with a URL-encoded name and type image/jpg. An encoding
        // failure prints the stack trace and leaves that file out.
        detail!!.imagesFiles?.let {
            for (file in it) {
                val requestBody =
                    RequestBody.create("image/jpg".toMediaTypeOrNull(), file)
                try {
                    builder.addFormDataPart(
                        "files",
                        URLEncoder.encode(file.name, "UTF-8"),
                        requestBody
                    )
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }
        }
        builder.addFormDataPart("bizType", "Common")
        // Only the built parts are passed on; the RETROFIT_FILE link type is used for this upload
        // instead of the default client.
        val parts = builder.build().parts
        HttpMethod.getInstance(RetrofitLinkType.RETROFIT_FILE)
            .postImageList(
                parts, ProgressSubscriber(
                    this@NoticePreviewActivity,
                    true,
                    object : SubscriberOnNextListenter<Array<String>> {
                        override fun next(t: Array<String>) {
                            sendNotice(t)
                        }

                        override fun getErr(code: Int) {

                        }
                    }

                )
            )
    }


    private fun sendNotice(ids: Array<String>?) {
        // images is null when no files were uploaded; otherwise it holds the strings returned by
        // the upload.
        val map = mutableMapOf<String, Any?>(
            "content" to detail?.content,
            "images" to ids,
            "msgType" to "Common",
            "noticeType" to detail?.noticeTypeStr,
            "schoolId" to Constans.TEACHERSCHOOLID,
            "title" to detail?.title,
            "userId" to ExtUtils.queryUserId(),
            "themeId" to detail?.themeId,
            "username" to detail?.username
        )

        HttpMethod.getInstance().addNotice(clazzs, map as Map<String, java.io.Serializable>, ProgressSubscriber(
            this@NoticePreviewActivity, true,
            object : SubscriberOnNextListenter<Any> {
                override fun next(t: Any?) {

                    val intent = Intent()
                    // The class ids go back to the caller together with RESULT_CODE.
                    intent.putExtra("clazzs", clazzs)
                    setResult(RESULT_CODE, intent)

                    finish()
                }

                override fun getErr(code: Int) {
                }
            }
        ))
    }
}
