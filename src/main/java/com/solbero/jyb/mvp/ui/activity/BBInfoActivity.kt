/*
 * Shows a child's profile from a Student passed in the launching intent, hides the editing
 * controls for the teacher identity, and lets other users replace the head image. Replacing the
 * head image runs from a camera or gallery pick to a square UCrop crop into a new file whose path
 * is kept in photoPath, then to Luban compression and a multipart upload through the presenter.
 * postImageHeadSuccess stores the returned id, and the save button sends that id with saveBB.
 * isDataChange is set when the info page reports a change, and from then on every exit goes
 * through closeActivity(100) instead of a plain finish.
 */
package com.solbero.jyb.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import com.example.codeutils.utils.AppUtils
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.GlideEngine
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.Student
import com.solbero.jyb.mvp.contract.MyInfoContract
import com.solbero.jyb.mvp.presenterImpl.MyInfoPresenterImpl
import com.solbero.jyb.mvp.ui.activity.bindBB.BBInfoWebActivity
import com.solbero.jyb.mvp.ui.other.ChooseImagePop
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.util.luban.Luban
import com.solbero.jyb.util.luban.OnCompressListener
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class BBInfoActivity : BaseActivity(), MyInfoContract.View {

    /**
     * Read from the "BBINFO" extra in initView; setUpData and the save branch dereference it with
     * !!, so initView has to run first and the extra has to be present.
     */
    var bbinfo: Student? = null

    /**
     * Absolute path of the crop destination, set in toUCropActivity before the crop starts; luban
     * compresses this file and postImageHeadSuccess displays it.
     */
    private var photoPath: String? = null
    /**
     * Camera output URI kept across the capture, so the request-1 result can hand the same file to
     * the cropper.
     */
    private var uri: Uri? = null
    private var cameraSavePath: File? = null

    /**
     * Turns true only when the info page returns result code 100 for request code 100; after that,
     * back, the left title button and an empty save all call closeActivity(100).
     */
    private var isDataChange: Boolean = false

    private val chooseImagePop: ChooseImagePop by lazy { ChooseImagePop(this, this) }

    /**
     * Id returned by the image upload; while it is empty, the save button leaves without calling
     * saveBB. It is reset after a successful save.
     */
    private var imageID = ""

    private val mPresenter: MyInfoPresenterImpl by lazy {
        MyInfoPresenterImpl(this)
    }

    /**
     * Runs during construction, so the lazy presenter is created and attached here, before any
     * lifecycle callback.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initTitle() {
        setTitle("宝宝资料")
    }

    override fun initView() {
        bbinfo = intent.getSerializableExtra("BBINFO") as Student?

        if (ExtUtils.queryUserIdentity() == UserIdentity.TEACHER.identity) {
            findViewById<LinearLayout>(R.id.gx_L).visibility = View.GONE
            findViewById<LinearLayout>(R.id.school_L).visibility = View.GONE
            findViewById<TextView>(R.id.hint).visibility = View.GONE
            findViewById<ImageView>(R.id.head_right_ic).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.bb_head_L).setOnClickListener(this)
            btnRight.text = "保存"
        }

        // A setSchoolRoll of "0" shows the no-info image; any other value, including a null
        // bbinfo, shows the info text instead.
        if (bbinfo?.setSchoolRoll == "0") {
            findViewById<ImageView>(R.id.bb_no_info).visibility = View.VISIBLE
            findViewById<TextView>(R.id.bb_info).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.bb_no_info).visibility = View.GONE
            findViewById<TextView>(R.id.bb_info).visibility = View.VISIBLE
        }

        // substring(0, 10) keeps the yyyy-MM-dd part of a "yyyy-MM-dd HH:mm:ss" value, so the end
        // time needs at least 10 characters. The expired label appears only once the current time
        // is past the parsed end time.
        if (EmptyUtils.isNotEmpty(bbinfo?.monitorEndTime)) {
            findViewById<ConstraintLayout>(R.id.over_time_view).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.over_time).text = "到期时间 " + bbinfo?.monitorEndTime?.substring(0, 10)
            if (TimeUtils.getNowTimeMills() > TimeUtils.string2Millis(bbinfo!!.monitorEndTime, "yyyy-MM-dd HH:mm:ss")) {
                findViewById<TextView>(R.id.over_status).setVisibility(View.VISIBLE)
            } else {
                findViewById<TextView>(R.id.over_status).setVisibility(View.GONE)
            }
        } else {
            findViewById<ConstraintLayout>(R.id.over_time_view).setVisibility(View.GONE)
        }

        findViewById<LinearLayout>(R.id.info_L).setOnClickListener(this)
        findViewById<TextView>(R.id.go_buy).setOnClickListener(this)
    }

    /**
     * Fills the views from bbinfo; a sex of 0 picks the first label and the women icon, and any
     * other value picks the second label and the man icon.
     */
    override fun setUpData() {
        GlideUtil.getInstance().loadCircleImageSetErroImage(
            this,
            bbinfo!!.headerImg,
            R.mipmap.ic_bb,
            findViewById<ImageView>(R.id.bb_head)
        )

        findViewById<TextView>(R.id.bb_name).text = bbinfo!!.name
        findViewById<TextView>(R.id.bb_sex).text = if (bbinfo!!.sex == 0) "女" else "男"
        val drawable = resources.getDrawable(if (bbinfo!!.sex == 0) R.mipmap.ic_sex_women else R.mipmap.ic_sex_man)
        findViewById<TextView>(R.id.bb_sex).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        findViewById<TextView>(R.id.bb_birthday).text = bbinfo!!.birthTime
        findViewById<TextView>(R.id.bb_relation).text = bbinfo!!.familyRels?.describe
        findViewById<TextView>(R.id.bb_class).text = bbinfo!!.clazzName
        findViewById<TextView>(R.id.bb_school).text = bbinfo!!.schoolName
    }

    override fun getData() {
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun refreshData() {
    }

    override fun setLayoutID(): Int = R.layout.f_bb_info

    /**
     * Shows the local cropped file at photoPath rather than loading the image by the returned id.
     */
    override fun postImageHeadSuccess(id: String) {
        this.imageID = id
        GlideUtil.getInstance().loadCircleImage(this, photoPath, findViewById<ImageView>(R.id.bb_head))
    }

    /**
     * Clears the stored id and then closes with result code 100, the same code used by the other
     * exits that follow a change.
     */
    override fun saveSuccess() {
        imageID = ""
        toastShow("保存成功")
        closeActivity(100)
    }

    /**
     * Opens the picker popup at the bottom of the root layout once the presenter reports that
     * permissions are granted; the popup's camera, photo and cancel ids are handled in onClick.
     */
    override fun requestPermissionsSuccess() {
        chooseImagePop.showAtLocation(
            findViewById<RelativeLayout>(R.id.bb_info_main),
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
            0,
            0
        )
    }

    override fun onBackPressed() {
        if (isDataChange) {
            closeActivity(100)
        } else
            super.onBackPressed()
    }

    /**
     * One listener serves the title buttons, the head row, the popup buttons, the info row and the
     * buy link.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.common_act_title_main_left -> {
                if (isDataChange) {
                    closeActivity(100)
                } else
                    finish()
            }
            // The new head id is sent only when an upload has produced one; otherwise the screen
            // simply closes.
            R.id.common_act_title_main_right -> {
                val map = mutableMapOf<String, String>()
                map["headerImg"] = imageID
                if (EmptyUtils.isEmpty(imageID)) {
                    if (isDataChange) {
                        closeActivity(100)
                    } else
                        finish()
                } else
                    mPresenter.saveBB(bbinfo!!.studentId, map)
            }
            R.id.bb_head_L -> {
                mPresenter.requestPermissions()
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
            // Opened with request code 100; when it returns result code 100, onActivityResult
            // switches to the info text and marks the data as changed.
            R.id.info_L -> {
                BBInfoWebActivity.intentActionFroResult(this, 1, 100)
            }
            R.id.go_buy -> {
                BBInfoWebActivity.intentActionFroResult(this, 3, -1, bbinfo?.monitorEndTime)

            }
        }
    }

    private fun camera() {
        cameraSavePath = File(Environment.getExternalStorageDirectory().path + "/" + System.currentTimeMillis() + ".jpg")
        val it = Intent("android.media.action.IMAGE_CAPTURE")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                this,
                AppUtils.getAppPackageName(this) + ".fileprovider", cameraSavePath!!
            )
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(cameraSavePath)
        }
        it.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(it, 1)
    }

    /**
     * Single-image gallery pick with the camera entry hidden; the first result's path is wrapped
     * as a file URI and goes straight to the cropper. Cancelling does nothing.
     */
    private fun zhiHu(){
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setImageEngine(GlideEngine.createGlideEngine())
            .isDisplayCamera(false)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                    var uri = Uri.fromFile(File(result[0].path))
                    toUCropActivity(uri)
                }
                override fun onCancel() {}
            })
    }

    //处理拍照、裁剪及资料页的返回结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 69 is UCrop.REQUEST_CROP, which start(this) uses, and 96 is UCrop.RESULT_ERROR; for an
        // error the crop's message is shown, or a fallback text when there is none.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            toUCropActivity(uri!!)
        } else if (resultCode == Activity.RESULT_OK && requestCode == 69) {
            // The returned output URI is not kept; luban reads photoPath, which already names the
            // same crop destination.
            UCrop.getOutput(data!!)
            luban()
        } else if (resultCode == 96) {
            toastShow(data?.let { UCrop.getError(it)?.message } ?: "裁剪失败")
        } else if (requestCode == 100 && resultCode == 100) {
            findViewById<ImageView>(R.id.bb_no_info).visibility = View.GONE
            findViewById<TextView>(R.id.bb_info).visibility = View.VISIBLE
            isDataChange = true
        }
    }

    private fun toUCropActivity(uri: Uri) {
        // Creates the public Pictures folder if it is missing and names the destination after the
        // current milliseconds. Setting photoPath here, before the crop starts, is what later lets
        // luban and postImageHeadSuccess find the file.
        val join =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!join.exists()) {
            join.mkdirs()
        }
        val fileNew = File(join, System.currentTimeMillis().toString() + ".jpg")
        photoPath = fileNew.absolutePath
        val uriNew = Uri.fromFile(fileNew)
        val mOptions = UCrop.Options()
        mOptions.setCircleDimmedLayer(true)
        mOptions.setHideBottomControls(true)
        mOptions.setToolbarTitle("")
        mOptions.setShowCropGrid(false)
        mOptions.setShowCropFrame(false)
        // Forces a 1:1 crop under a circular dimmed overlay, with the bottom controls, grid and
        // frame hidden.
        UCrop.of(uri, uriNew)
            .withAspectRatio(1f, 1f)
            .withOptions(mOptions)
            .start(this)
    }

    private fun luban() {
        // Compresses the file at photoPath; a success passes the result to the upload, while an
        // error only shows a toast and nothing is uploaded.
        Luban.with(this).load(photoPath).ignoreBy(100)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(file: File?) {
                    setImageHeadAndLoad(file!!)
                }

                override fun onError(e: Throwable?) {
                    toastShow("图片压缩失败")
                }
            }).launch()
    }

    //将File转换成MultipartBody并上传
    private fun setImageHeadAndLoad(file: File) {
        // Builds a form with a "file" part whose file name is URL-encoded as UTF-8 and sent as
        // image/jpg, plus a "bizType" field of "Header"; only the parts list is handed to the
        // presenter.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val requestFile = RequestBody.create("image/jpg".toMediaTypeOrNull(), file)
        try {
            builder.addFormDataPart("file", URLEncoder.encode(file.name, "UTF-8"), requestFile)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace();
        }
        builder.addFormDataPart("bizType", "Header")
        val parts: List<MultipartBody.Part> = builder.build().parts
        mPresenter.postImageHead(parts)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attach in init, so the presenter stops calling back into a destroyed
        // activity.
        mPresenter.detachView()
    }
}
