/*
 * Lets the user compose and publish a notice: a title, content, a range picked in
 * ChooseRangeActivity and, for the "PAY" type, a payment QR image from the camera or a Matisse
 * picker. Publishing checks the fields first. For PAY, the image is uploaded through the
 * presenter, and its postImageSuccess callback stores the returned id and then sends the notice.
 * Other types send the notice directly. Selected class ids come from the check flags in the shared
 * Constans.CLASSS list, which onDestroy resets, and results return through request codes 100, 1
 * and REQUEST_CODE_CHOOSE.
 */
package com.solbero.jyb.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.FileProvider

import com.example.codeutils.utils.AppUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.base.BaseApplication
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.GifSizeFilter
import com.solbero.jyb.model.Glide4Engine
import com.solbero.jyb.mvp.contract.AddNoticeContract
import com.solbero.jyb.mvp.presenterImpl.AddNoticePresenterImpl
import com.solbero.jyb.mvp.ui.other.ChooseImagePop
import com.solbero.jyb.util.GlideUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import kotlinx.android.synthetic.main.act_add_notice.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AddNoticeActivity : BaseActivity(), View.OnClickListener, AddNoticeContract.View {

    /**
     * The init block reads this property, so the presenter is created and attached while the
     * activity is constructed, before any lifecycle callback.
     */
    private val mPresenter: AddNoticePresenterImpl by lazy { AddNoticePresenterImpl(this) }

    private val chooseImagePop: ChooseImagePop by lazy { ChooseImagePop(this, this) }

    /**
     * Null means no QR image is selected; the PAY branch of publishing refuses to continue while
     * it is null.
     */
    private var photoPath: String? = null
    private var cameraSavePath: File? = null
    /**
     * The camera writes here; on Android N and above it holds a content URI, so the file path is
     * read from cameraSavePath instead.
     */
    private var uri: Uri? = null
    /**
     * Stays null until a range result arrives; an empty array means the whole school, otherwise it
     * holds the checked class ids.
     */
    private var clazzs: Array<String?>? = null
    private var imageID = ""
    /**
     * Set only after a QR upload succeeds, so non-PAY notices send a null "images" value.
     */
    private var image: Array<String>? = null
    private var msgType = "";//类型，PAY缴费通知
    private val REQUEST_CODE_CHOOSE: Int = 23

    init {
        mPresenter.attachView(this)
    }

    override fun setLayoutID(): Int = R.layout.act_add_notice

    override fun setUpData() {}

    override fun addSuccess() {
        toastShow("发布成功")
        // Result code 100 tells the calling screen that a notice was published.
        setResult(100)
        finish()
    }

    /**
     * Second half of the PAY flow: the uploaded image id becomes the single entry of image, then
     * the notice is sent.
     */
    override fun postImageSuccess(imageID: String) {
        this.imageID = imageID
        image = arrayOf(this.imageID)
        sendNotice()
    }

    /**
     * The image source pop-up opens only once the presenter reports that permissions are granted.
     */
    override fun requestPermissionsSuccess() {
        chooseImagePop.showAtLocation(
            add_notice_main,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
            0,
            0
        )
    }

    override fun initTitle() {
        setTitle("发通知")
        btnRight.setText("发布")
        btnRight.setBackgroundResource(R.drawable.shape_size_login)
        btnRight.setTextColor(Color.WHITE)
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
    }

    override fun initView() {
        // The caller must pass a "msgType" extra; without it the non-null assertion throws.
        msgType = intent.getStringExtra("msgType")!!
        if (msgType == "PAY") {
            qr_code_R.visibility = View.VISIBLE
        } else {
            qr_code_R.visibility = View.GONE
        }
        range_choose_L.setOnClickListener(this)
        choose_photo_L.setOnClickListener(this)
        ic_close.setOnClickListener(this)
    }

    override fun getRetunData(savedInstanceState: Bundle?) = true

    override fun getData() {}

    override fun refreshData() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Result code 100 from the range screen selects the whole school: the label becomes
            // "全校" and clazzs is empty.
            requestCode == 100 && resultCode == 100 -> {
                range_name.setText("全校")
                clazzs = arrayOf()
            }
            // Result code 200 gathers the checked classes; for example, checked classes A and B
            // give clazzs [idA, idB] and the label "A,B", with a comma only between names.
            requestCode == 100 && resultCode == 200 -> {
                var buffer = StringBuffer()
                var clazz = Constans.CLASSS!!.filter { it.check }
                clazzs = arrayOfNulls(clazz.size)
                for (i in 0 until clazz.size) {
                    clazzs!![i] = clazz[i].clazzId
                    if (i == clazz.size - 1) {
                        buffer.append(clazz[i].clazzName)
                    } else {
                        buffer.append(clazz[i].clazzName + ",")
                    }

                }
                range_name.setText(buffer)
            }
            requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK -> {
                // Only the first path is used, which matches maxSelectable(1) in zhiHu.
                var img = Matisse.obtainPathResult(data)[0]
                setImageCode(img)
            }
            // Request code 1 is the camera capture started by camera().
            requestCode == 1 && resultCode == Activity.RESULT_OK -> {
                var img = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cameraSavePath!!.path
                } else {
                    uri!!.encodedPath
                }
                setImageCode(img!!)
            }
        }
    }

    /**
     * Switches to preview mode: the thumbnail and close icon show and the picker row hides; the
     * ic_close click reverses this.
     */
    private fun setImageCode(path: String) {
        photoPath = path
        qr_code.visibility = View.VISIBLE
        ic_close.visibility = View.VISIBLE
        choose_photo_L.visibility = View.GONE
        GlideUtil.getInstance().loadImage(this, path, qr_code)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.range_choose_L -> {
                val intent = Intent(this@AddNoticeActivity, ChooseRangeActivity::class.java)
                // allClass is sent only when the current label is the whole-school text.
                if (range_name.text.toString().equals("全校")) {
                    intent.putExtra("allClass", true)
                }
                intent.putExtra("rangType", 0)
                startActivityForResult(intent, 100)
            }
            // Checks title, content and range in that order, and shows a toast for the first empty
            // one.
            R.id.common_act_title_main_right -> {
                if (notice_title.text.toString().length == 0) {
                    toastShow("请输入通知标题")
                } else if (notice_content.text.toString().length == 0) {
                    toastShow("请输入通知内容")
                } else if (range_name.text.toString().length == 0) {
                    toastShow("请选择发布范围")
                } else if (msgType == "PAY") {
                    if (photoPath !== null) {
                        loadQRCode()
                    } else {
                        toastShow("请选择收款二维码")
                    }
                } else {
                    sendNotice()
                }
            }
            R.id.choose_photo_L -> mPresenter.requestPermissions()
            // Clearing photoPath means a PAY publish will ask for a QR image again.
            R.id.ic_close -> {
                photoPath = null
                qr_code.visibility = View.GONE
                ic_close.visibility = View.GONE
                choose_photo_L.visibility = View.VISIBLE
                qr_code.setImageBitmap(null)
            }
            R.id.pop_choose_image_camera -> {
                camera()
                chooseImagePop.dismiss()
            }
            R.id.pop_choose_image_photo -> {
                zhiHu()
                chooseImagePop.dismiss()
            }
            R.id.pop_choose_image_cancel -> {
                chooseImagePop.dismiss()
            }
        }
    }

    /**
     * Builds a multipart form with the image as "file", using the URL-encoded file name and an
     * "image/jpg" type, plus bizType "Pay". Only the parts list goes to the presenter.
     */
    private fun loadQRCode() {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = File(photoPath)// 生成实体对象
        val requestbody: RequestBody =
            RequestBody.create("image/jpg".toMediaTypeOrNull(), file)
        try {
            builder.addFormDataPart(
                "file",
                URLEncoder.encode(file.name, "UTF-8"),
                requestbody
            )
        } catch (e: UnsupportedEncodingException) {
            // If encoding fails, the file part is left out but the form is still built and posted.
            e.printStackTrace()
        }
        builder.addFormDataPart(
            "bizType", "Pay"
        )
        val parts: List<MultipartBody.Part> = builder.build().parts
        mPresenter.postImageQR(parts)
    }

    private fun camera() {
        // Names the capture file by the current millisecond time in the external storage root.
        val file =
            File(Environment.getExternalStorageDirectory().path + "/" + System.currentTimeMillis() + ".jpg")
        cameraSavePath = file
        /**
         * 使用照相机拍照获取图片
         */
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        //7.0以上使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FileProvider.getUriForFile needs the authority of a registered provider, here the
            // package name plus ".fileprovider".
            val authority: String = AppUtils.getAppPackageName(this) + ".fileprovider"
            uri = FileProvider.getUriForFile(this, authority, file)
            // Grants the camera app read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(file)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, 1)
    }

    /**
     * Opens the Matisse picker for a single image, with capture through the same FileProvider
     * authority. A GifSizeFilter(320, 320, 5 * K * K) is attached. The selection returns under
     * REQUEST_CODE_CHOOSE, and the two listeners only log.
     */
    private fun zhiHu() {
        Matisse.from(this)
            .choose(MimeType.ofImage(), true)
            .countable(true)
            .capture(true)
            .captureStrategy(
                        CaptureStrategy(
                                true,
                                AppUtils.getAppPackageName(this) + ".fileprovider"
                        )
            )
            .theme(R.style.Matisse_Dracula)
            .maxSelectable(1)
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.common_dp_120))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(Glide4Engine())
            .setOnSelectedListener { uriList, pathList -> Log.e("onSelected==========", "onSelected: pathList=$pathList") }
            .showSingleMediaType(true)
            .originalEnable(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .setOnCheckedListener { isChecked -> Log.e("isChecked", "onCheck: isChecked=$isChecked") }
            .forResult(REQUEST_CODE_CHOOSE)
    }

    private fun sendNotice() {
        var params = mutableMapOf<String, Any?>()
        params.put("content", notice_content.text.toString())
        params.put("images", image)
        params.put("msgType", msgType)
        // The notice type follows the label: "全校" gives SCHOOL, anything else gives CLAZZ.
        params.put("noticeType", if (range_name.text.toString().equals("全校")) "SCHOOL" else "CLAZZ")
        params.put("schoolId", Constans.TEACHERSCHOOLID)
        params.put("title", notice_title.text.toString())
        // userId and username come from shared preferences and default to an empty string.
        params.put("userId", BaseApplication.sp.getString(Constans.USERID, ""))
        params.put("username", BaseApplication.sp.getString(Constans.USERNAME, ""))
        // Both casts are unchecked; the presenter receives clazzs and the params map as they
        // stand.
        mPresenter.add(clazzs as Array<String>, params as Map<String, java.io.Serializable>)
    }

    override fun onDestroy() {
        // Resets every shared class check flag so the next range selection starts unchecked; the
        // presenter is detached after super.onDestroy.
        for (i in 0 until Constans.CLASSS!!.size) {
            Constans.CLASSS!![i].check = false
        }
        super.onDestroy()
        mPresenter.detachView()
    }
}
