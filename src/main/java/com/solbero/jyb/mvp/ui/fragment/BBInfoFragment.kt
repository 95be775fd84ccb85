/*
 * Shows the selected child's profile, read from Constans.CHOOSEBB, and lets the user replace the
 * child's avatar. A tap on the head row asks the presenter for permissions. When they are granted,
 * a popup offers gallery or camera, and both routes pass a source Uri to toUCropActivity, which
 * stores the crop target in photoPath and starts a square crop. When the crop returns OK,
 * setImageHeadAndLoad uploads photoPath and postImageHeadSuccess keeps the returned id in imageID.
 * saveBBinfo then sends that id as headerImg, and saveSuccess clears it so queryHasChange reports
 * false again.
 */
package com.solbero.jyb.mvp.ui.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.example.codeutils.utils.AppUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.GlideEngine
import com.solbero.jyb.mvp.contract.MyInfoContract
import com.solbero.jyb.mvp.presenterImpl.MyInfoPresenterImpl
import com.solbero.jyb.mvp.ui.other.ChooseImagePop
import com.solbero.jyb.util.GlideUtil
import com.google.android.material.imageview.ShapeableImageView
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class BBInfoFragment : BaseFragment(), MyInfoContract.View {
    override fun setLayoutId() = R.layout.f_bb_info
    override fun getData() {
    }

    private val REQUEST_CODE_CHOOSE = 23
    /**
     * Lazily built with mContext!!, so the first access must happen after the fragment has a
     * context; initView attaches this fragment as the view before any call.
     */
    private val mPresenter: MyInfoPresenterImpl by lazy {
        MyInfoPresenterImpl(mContext!!)
    }

    /**
     * The popup gets this fragment as its click listener, so its photo, camera and cancel buttons
     * arrive in onClick below.
     */
    private val chooseImagePop: ChooseImagePop by lazy {
        ChooseImagePop(mContext!!, this)
    }

    /**
     * Every field is read from Constans.CHOOSEBB, so a child must be chosen before this runs; a
     * null there throws on the first access.
     */
    override fun setUpData() {
        GlideUtil.getInstance().loadCircleImageSetErroImage(
            mContext as Activity?,
            Constans.CHOOSEBB!!.headerImg,
            R.mipmap.ic_bb,
            view!!.findViewById<ShapeableImageView>(R.id.bb_head)
        )
        view!!.findViewById<TextView>(R.id.bb_name).text = Constans.CHOOSEBB!!.name
        // Sex 0 shows 女 and any other value shows 男; the icon below follows the same test.
        view!!.findViewById<TextView>(R.id.bb_sex).text =
            if (Constans.CHOOSEBB!!.sex == 0) "女" else "男"
        val drawable =
            if (Constans.CHOOSEBB!!.sex == 0) resources.getDrawable(R.mipmap.ic_sex_women) else resources.getDrawable(
                R.mipmap.ic_sex_man
            )
        // The sex icon goes on the left side of the text at its intrinsic size.
        view!!.findViewById<TextView>(R.id.bb_sex).setCompoundDrawablesWithIntrinsicBounds(
            drawable,
            null,
            null,
            null
        )
        view!!.findViewById<TextView>(R.id.bb_birthday).text = Constans.CHOOSEBB!!.birthTime
        view!!.findViewById<TextView>(R.id.bb_relation).text =
            Constans.CHOOSEBB!!.familyRels.describe
        view!!.findViewById<TextView>(R.id.bb_class).text = Constans.CHOOSEBB!!.clazzName
        view!!.findViewById<TextView>(R.id.bb_school).text = Constans.CHOOSEBB!!.schoolName
    }


    override fun initView() {
        mPresenter.attachView(this)
        view!!.findViewById<LinearLayout>(R.id.bb_head_L).setOnClickListener(this)
    }


    /**
     * Handles both the fragment's head row and the popup's buttons, because both register this
     * fragment as listener.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.bb_head_L -> {
                // The popup is not shown here; the presenter calls requestPermissionsSuccess once
                // access is granted.
                mPresenter.requestPermissions()
            }
            R.id.pop_choose_image_photo -> {
                zhiHu()
                chooseImagePop.dismiss()
            }
            R.id.pop_choose_image_camera -> {
                camera()
                chooseImagePop.dismiss()
            }
            R.id.pop_choose_image_cancel -> {
                chooseImagePop.dismiss()
            }
        }
    }

    /**
     * Target file for the camera; uri is kept in a field because onActivityResult crops this
     * stored Uri rather than reading the result Intent.
     */
    private var cameraSavePath //照相机拍照得到的图片
            : File? = null
    private var uri: Uri? = null
    private fun camera() {
        // 创建File对象，保存图片
        cameraSavePath = File(
            Environment.getExternalStorageDirectory().path + "/" + System.currentTimeMillis() + ".jpg"
        )
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        //判断7.0android系统
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(
                mContext!!,
                AppUtils.getAppPackageName(mContext) + ".fileprovider", cameraSavePath!!
            );
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标uri添加临时读权限
        } else {
            uri = Uri.fromFile(cameraSavePath)
        }
        //调用照相机 含义是拍照将拍摄图片命名为 “文件名” 保存到 “目标” 。
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 1 is the one the camera branch of onActivityResult matches.
        startActivityForResult(intent, 1)
    }

    /**
     * Opens a single-select, image-only gallery without a camera entry; the first picked item's
     * path becomes a file Uri for cropping, and cancelling does nothing.
     */
    private fun zhiHu() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectionMode(1)//单选
            .setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .isDisplayCamera(false) //不显示拍照按钮
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    val destinationUri =
                        Uri.fromFile(File(result.get(0).path));
                    toUCropActivity(destinationUri);
                }

                override fun onCancel() {

                }
            })
    }

    /**
     * Branches are tested in order: a camera result (-1 is Activity.RESULT_OK, code 1) goes to
     * cropping, a successful crop goes to upload, and a crop error, for any request code, is
     * logged and toasted. Any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == -1 && requestCode == 1 -> {
                toUCropActivity((uri!!))
            }
            resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP -> {
                // The cropped image is already written to photoPath, which is what the upload
                // reads.
                UCrop.getOutput(data!!)
                setImageHeadAndLoad()
            }
            resultCode == UCrop.RESULT_ERROR -> {
                UCrop.getError(data!!)?.printStackTrace()
                toastShow("裁剪失败")
            }
        }
    }

    /**
     * Writes the crop to a new millisecond-named .jpg in the public Pictures folder, creating the
     * folder if it is missing. photoPath is set before the crop starts so that the upload and the
     * later image display use the same file.
     */
    private fun toUCropActivity(uri: Uri) {
        val externalStoragePublicDirectory =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!externalStoragePublicDirectory.exists()) {
            //如果不存在文件夹，就新建
            externalStoragePublicDirectory.mkdirs()
        }
        val file = File(externalStoragePublicDirectory, System.currentTimeMillis().toString() + ".jpg")
        photoPath = file.absolutePath
        val destinationUri = Uri.fromFile(file)
        val options = UCrop.Options();
        options.setCircleDimmedLayer(true);
        options.setHideBottomControls(true);
        options.setToolbarTitle("")
        options.setShowCropGrid(false)
        options.setShowCropFrame(false)
        // A 1:1 ratio with a circular dimmed overlay, and starting with this fragment, sends the
        // result back here under UCrop.REQUEST_CROP.
        UCrop.of(
            uri,
            destinationUri
        ) // 裁剪后图片保存在文件夹中
            .withAspectRatio(1f, 1f)
            .withOptions(options)
            .start(mContext!!, this);
    }

    private var photoPath: String? = null

    /**
     * Builds a multipart form with a "file" part, whose file name is URL-encoded in UTF-8, and a
     * "bizType" part set to "Header". Only the parts are handed to the presenter. If encoding
     * throws, the file part is skipped and only bizType is sent.
     */
    private fun setImageHeadAndLoad() {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = File(photoPath!!);
        val requestFile = RequestBody.create("image/jpg".toMediaTypeOrNull(), file);
        try {
            // 文件名转换放在这里
            builder.addFormDataPart(
                "file", //后台接收图片流的参数名
                URLEncoder.encode(file.name, "UTF-8"), requestFile
            );
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace();
        }
        builder.addFormDataPart("bizType", "Header")
        val parts = builder.build().parts;
        mPresenter.postImageHead(parts)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * An empty string means no uploaded avatar is waiting to be saved; queryHasChange reports any
     * other value as a change.
     */
    private var imageID: String = ""
    fun queryHasChange(): Boolean {
        return imageID != ""
    }

    /**
     * Keeps the server id for saveBBinfo and shows the local cropped file instead of downloading
     * the image again.
     */
    override fun postImageHeadSuccess(id: String) {
        imageID = id
        GlideUtil.getInstance().loadCircleImage(
            mContext as Activity?,
            photoPath,
            view!!.findViewById<ShapeableImageView>(R.id.bb_head)
        )
    }

    /**
     * 修改宝宝信息
     */
    fun saveBBinfo() {
        // Only headerImg is sent; if no upload has succeeded since the last save, imageID is ""
        // and that empty value is what goes out.
        val map = mutableMapOf<String, String>()
        map["headerImg"] = imageID
        mPresenter.saveBB(Constans.CHOOSEBB!!.studentId, map)
    }

    override fun saveSuccess() {
        imageID = ""
        toastShow("保存成功")
    }

    /**
     * The picture-source popup opens at the bottom centre of the page's root layout.
     */
    override fun requestPermissionsSuccess() {
        chooseImagePop.showAtLocation(view!!.findViewById<RelativeLayout>(R.id.bb_info_main),
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
            0,
            0)
    }

}
