/*
 * Edits a user's profile: it shows a UserInfoBean passed in the arguments, lets the user change
 * sex, birthday, name, sign and address, and replaces the head image by taking or picking a photo,
 * cropping it and uploading it. The head image path runs from onClick through checkPermissions,
 * the rationale pop and requestPermissionLauncher, to requestPermissionsSuccess and
 * chooseImagePop, then camera() or zhiHu(), toUCropActivity, onActivityResult, setImageHeadAndLoad
 * and mPresenter.postImageHead, and ends in postImageHeadSuccess. The fields uri, photoPath,
 * imageID and sexValue carry state between these steps and their callbacks. A caller uses
 * queryHasChange and saveMyInfo, and saveSuccess copies the form back into the bean so later
 * comparisons start from the saved values.
 */
package com.solbero.jyb.mvp.ui.fragment

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.example.codeutils.utils.AppUtils
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.KeyboardUtils
import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseFragment
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.GlideEngine
import com.solbero.jyb.model.bean.UserInfoBean
import com.solbero.jyb.mvp.contract.MyInfoContract
import com.solbero.jyb.mvp.presenterImpl.MyInfoPresenterImpl
import com.solbero.jyb.mvp.ui.other.ChooseImagePop
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.util.GsonUtil
import com.solbero.jyb.util.PikerUtils
import com.solbero.jyb.view.pop.CommonPop
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class MyInfoFragment() : BaseFragment(), MyInfoContract.View,
    PikerUtils.PikerCaseTime, PikerUtils.PikerCaseData {
    // The system makes the page again through the empty constructor, so the profile travels in
    // the arguments.
    constructor(userInfo: UserInfoBean) : this() {
        arguments = Bundle().apply { putString("userInfo", GsonUtil.GsonString(userInfo)) }
    }
    /**
     * Decoded once, on first use, from the JSON string in the arguments. saveSuccess later changes
     * this in-memory bean, but the arguments string keeps the values first passed in.
     */
    private val userInfo by lazy { GsonUtil.GsonToBean(requireArguments().getString("userInfo"), UserInfoBean::class.java) }

    private val popPermission by lazy { CommonPop(requireContext(), this) }
    private var picker: PikerUtils? = null
    private var timePicker: TimePickerView? = null
    private var sexPicker: OptionsPickerView<*>? = null
    private val REQUEST_CODE_CHOOSE = 23
    /**
     * Camera output location set by camera(). It is saved in the instance state so that
     * onActivityResult still has it if the fragment is recreated while the camera app is open.
     */
    private var uri: Uri? = null
    private var cameraSavePath: File? = null
    /**
     * Absolute path of the crop destination. toUCropActivity sets it, and the upload and
     * postImageHeadSuccess read it.
     */
    private var photoPath: String? = null

    /**
     * Attached in initView and detached in onDestroy.
     */
    private val mPresenter by lazy { MyInfoPresenterImpl(mContext!!) }

    private val chooseImagePop by lazy { ChooseImagePop(mContext!!, this) }
    /**
     * Id returned by the head upload. An empty value means no new head image is pending;
     * saveSuccess resets it.
     */
    private var imageID: String = ""
    /**
     * Index into the sex options ("女", "男"), so 0 means 女 and 1 means 男. It stays 1 when the bean
     * has no sex.
     */
    private var sexValue: Int = 1

    override fun setLayoutId(): Int {
        return R.layout.f_my_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            uri = savedInstanceState.getParcelable("camera_uri")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("camera_uri", uri)
    }

    override fun initView() {
        mPresenter.attachView(this)
        picker = PikerUtils(mContext)
        // The option order must match the stored userSex values "0" and "1", because setUpData
        // uses the stored string directly as the picker index.
        sexPicker = picker!!.initPiker(
            requireView().findViewById(R.id.user_sex), arrayListOf<String>("女", "男"),
            2131297930
        )
        // caseTime does nothing, so the birthday is whatever text ends up in my_birthday.
        // saveMyInfo and queryHasChange read that text.
        picker!!.setPikerCaseTime(this)
        picker!!.setPikerCaseData(this)
        requireView().findViewById<LinearLayout>(R.id.head_L).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.birthday_L).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.sex_L).setOnClickListener(this)
    }

    override fun getData() {
    }

    override fun setUpData() {
        // The fallback head drawable follows the stored sex: "0" gives the women placeholder, and
        // any other value, including empty, gives the man one.
        GlideUtil.getInstance().loadCircleImageSetErroImage(mContext as Activity?,userInfo.user.userHeadPortait,if (userInfo.user.userSex=="0") R.mipmap.ic_head_women else R.mipmap.ic_head_man, requireView().findViewById(R.id.my_info_head))
        requireView().findViewById<TextView>(R.id.my_birthday).text=userInfo.user.userBirthday
        // Only a non-empty userSex moves sexValue and the picker off their defaults. For example,
        // "1" sets sexValue to 1 and preselects 男.
        if (EmptyUtils.isNotEmpty(userInfo.user.userSex)){
            sexValue = userInfo.user.userSex.toInt()
            sexPicker!!.setSelectOptions(userInfo.user.userSex.toInt())
        }
        // An empty sex shows 男, which matches the default sexValue of 1.
        requireView().findViewById<TextView>(R.id.user_sex).text=if (userInfo.user.userSex=="0") "女" else "男"
        val dr=if (userInfo.user.userSex=="0") {
            resources.getDrawable(R.mipmap.ic_sex_women)
        }else{
            resources.getDrawable(R.mipmap.ic_sex_man)
        }
        requireView().findViewById<TextView>(R.id.user_sex).setCompoundDrawablesWithIntrinsicBounds(dr,null,null,null)
        requireView().findViewById<EditText>(R.id.name).setText(userInfo.user.username)
        requireView().findViewById<EditText>(R.id.sign).setText(userInfo.user.personSign)
        requireView().findViewById<EditText>(R.id.address).setText(userInfo.user.liveAdress)
    }

    /**
     * Collects the permissions not yet granted. If any are missing, the rationale pop is shown
     * first, and its confirm button starts the system request. If all are granted, the image
     * chooser opens at once and msgContent is never shown.
     */
    private fun checkPermissions(pm: Array<String>, msgContent: String) {
        val permissionsToRequest = mutableListOf<String>()
        for (permission in pm) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionsToRequest.add(permission)
            }
        }

        if (permissionsToRequest.isNotEmpty()) {
            // 显示权限解释对话框，并请求权限
            showPermissionRationaleDialog(msgContent)
        } else {
            // 如果有权限，继续处理逻辑
            requestPermissionsSuccess()
        }
    }


    private fun showPermissionRationaleDialog(msgContent: String) {
        popPermission?.setBtnOnlyOne("确定", "", msgContent)
        popPermission?.showAtLocation(
            requireView().findViewById<LinearLayout>(R.id.my_info_main),
            Gravity.CENTER,
            0,
            0
        )
    }


    /**
     * Handles the page rows and also the buttons of both pops, since each pop is built with this
     * fragment as its click listener.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.sex_L -> {
                //选择性别
                KeyboardUtils.hideSoftInput(mContext as Activity)
                sexPicker!!.show()
            }
            R.id.head_L-> {
                //相机
                checkPermissions(
                    Constans.pmCamera,
                    getString(R.string.camera_permission)
                )
            }
            R.id.birthday_L -> {
                //选择生日
                timePicker = picker!!.initTimePicker(
                    requireView().findViewById(R.id.my_birthday),
                    2
                )
                timePicker!!.show()
            }
            R.id.pop_btn1 -> {
                popPermission?.dismiss()
                // Confirming the rationale pop closes it before the system permission dialog
                // appears.
                requestPermissionLauncher.launch(Constans.pmCamera)
            }
            R.id.pop_choose_image_camera->{
                camera()
                chooseImagePop.dismiss()
            }
            R.id.pop_choose_image_photo->{
                zhiHu()
                chooseImagePop.dismiss()
            }
            R.id.pop_choose_image_cancel->{
                chooseImagePop.dismiss()
            }
        }
    }

    private fun zhiHu() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setImageEngine(GlideEngine.createGlideEngine())
            .isDisplayCamera(false)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    val localFile = File(result[0].path)
                    val uri = if (result[0].path.startsWith("content://")) Uri.parse(result[0].path) else Uri.fromFile(localFile)
                    toUCropActivity(uri)
                }

                override fun onCancel() {

                }
            })
    }

    private fun camera() {
        cameraSavePath = File(
            Environment.getExternalStorageDirectory().path + "/" + System.currentTimeMillis() + ".jpg"
        )
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= 24) {
            //适配安卓7.0文件权限，通过FileProvider创建一个content类型的Uri，进行封装
            uri = FileProvider.getUriForFile(
                mContext!!, AppUtils.getAppPackageName(mContext) + ".fileprovider", cameraSavePath!!
            )
            //Grant read permission on the URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(cameraSavePath)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // Request code 1 is the one onActivityResult matches for the camera.
        startActivityForResult(intent, 1)
    }

    /**
     * Three cases are handled: a camera result sends the saved uri to cropping, a successful crop
     * starts the upload, and a crop error shows a toast. The camera image arrives through
     * EXTRA_OUTPUT, so data is not read in that case. Any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //拍照
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            toUCropActivity(uri!!)
        }
        //裁剪
        else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            //图片裁剪返回
            UCrop.getOutput(data!!)
            setImageHeadAndLoad()
        }
        //裁剪错误
        else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data!!)
            toastShow("图片裁剪失败")
        }
    }
    /**
     * photoPath is recorded before the crop starts, so it is already set when the result returns.
     * The crop is square, shown under a circular dimmed layer, with the controls, grid and frame
     * hidden. Starting UCrop with this fragment sends its result back to onActivityResult with
     * UCrop.REQUEST_CROP.
     */
    private fun toUCropActivity(uri: Uri) {
        val exteral = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        if (!exteral.exists()) {
            exteral.mkdirs()
        }
        val file = File(exteral, System.currentTimeMillis().toString() + ".jpg")
        photoPath = file.absolutePath
        val destinationUri = Uri.fromFile(file);
        val options: UCrop.Options = UCrop.Options()
        options.setCircleDimmedLayer(true)
        options.setHideBottomControls(true)
        options.setToolbarTitle("")
        options.setShowCropGrid(false)
        options.setShowCropFrame(false)
        UCrop.of(uri, destinationUri)
            .withAspectRatio(1F, 1F).withOptions(options)
            .start(mContext!!, this@MyInfoFragment);
    }

    /**
     * Builds a form with a "file" part holding the cropped JPEG and a "bizType" part set to
     * "Header". Only the parts go to the presenter. The file name is URL-encoded, so "a b.jpg"
     * becomes "a+b.jpg".
     */
    private fun setImageHeadAndLoad() {
        val builder: MultipartBody.Builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)

        val file = File(photoPath!!)
        val formRequestBody = RequestBody.create("image/jpg".toMediaTypeOrNull(), file)
        try {
            builder.addFormDataPart("file", URLEncoder.encode(file.name, "UTF-8"), formRequestBody)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        //统一上传 bizType 字段
        builder.addFormDataPart("bizType", "Header")
        val list = builder.build().parts
        mPresenter.postImageHead(list)
    }

    override fun caseTime(time: String?) {

    }

    /**
     * The stored id makes queryHasChange true and is sent by saveMyInfo as userHeadPortait. The
     * head view shows the local cropped file, not a downloaded copy.
     */
    override fun postImageHeadSuccess(id: String) {
        this.imageID = id
        GlideUtil.getInstance().loadCircleImage(mContext as Activity?, photoPath, requireView().findViewById(R.id.my_info_head))
    }

    /**
     * Copying the form into the bean and clearing imageID makes queryHasChange return false until
     * the next edit. userHeadPortait in the bean is not updated here.
     */
    override fun saveSuccess() {
        toastShow("保存成功")
        this.imageID = ""
        userInfo.user.liveAdress=requireView().findViewById<EditText>(R.id.address).text.toString()
        userInfo.user.userBirthday= requireView().findViewById<TextView>(R.id.my_birthday).text.toString()
        userInfo.user.userSex=sexValue.toString()
        userInfo.user.username=requireView().findViewById<EditText>(R.id.name).text.toString()
        userInfo.user.personSign=requireView().findViewById<EditText>(R.id.sign).text.toString()
    }

    /**
     * Registered as a property initializer because registerForActivityResult has to be called
     * before the fragment is created. The map collects only granted entries, and success needs
     * every permission in Constans.pmCamera granted: two requested and one granted gives 1 != 2,
     * which shows the toast.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { res ->
            val permissionsDenied = mutableMapOf<String, Boolean>()
            res.forEach {
                if (it.value) {
                    permissionsDenied[it.key] = it.value
                }
            }
            if (permissionsDenied.size != Constans.pmCamera.size) {
                ToastUtils.showShortToast("用户拒绝了权限可能导致部分功能无法使用")
            } else {
                requestPermissionsSuccess()
            }
        }

    /**
     * Reached either directly from checkPermissions or after the system request grants everything.
     * It opens the chooser at the bottom of the page.
     */
    override fun requestPermissionsSuccess() {
        chooseImagePop.showAtLocation(requireView().findViewById<LinearLayout>(R.id.my_info_main), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0,0)
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * position is the index into ("女", "男"). Only sexValue and the icon are updated here: 0 gives
     * the women icon, and any other index gives the man icon.
     */
    override fun caseData(viewId: Int, position: Int) {
        sexValue = position
        val dr=if (position==0) {
            resources.getDrawable(R.mipmap.ic_sex_women)
        }else{
            resources.getDrawable(R.mipmap.ic_sex_man)
        }
        requireView().findViewById<TextView>(R.id.user_sex).setCompoundDrawablesWithIntrinsicBounds(dr,null,null,null)
    }

    /**
     * Returns true if a new head image was uploaded or any field differs from the bean. For
     * example, if the bean has "0" and the user picks 男, then sexValue is 1 and "1" != "0", so the
     * result is true.
     */
    fun queryHasChange():Boolean{
        return imageID!="" ||
                requireView().findViewById<EditText>(R.id.address).text.toString() != userInfo.user.liveAdress ||
                requireView().findViewById<TextView>(R.id.my_birthday).text.toString() != userInfo.user.userBirthday ||
                sexValue.toString() != userInfo.user.userSex ||
                requireView().findViewById<EditText>(R.id.name).text.toString() != userInfo.user.username ||
                requireView().findViewById<EditText>(R.id.sign).text.toString() != userInfo.user.personSign
    }

    /**
     * userHeadPortait is null when no new image was uploaded. Because the cast is unchecked, that
     * null still reaches the presenter inside the Map<String, String>.
     */
    fun saveMyInfo() {
        val baseParams = mutableMapOf<String, Any?>(
            "id" to Constans.UUID,
            "personSign" to requireView().findViewById<EditText>(R.id.sign).text.toString(),
            "userBirthday" to requireView().findViewById<TextView>(R.id.my_birthday).text.toString(),
            "userHeadPortait" to if (EmptyUtils.isEmpty(this.imageID)) null else this.imageID,
            "userSex" to sexValue.toString(),
            "username" to requireView().findViewById<EditText>(R.id.name).text.toString(),
            "liveAdress" to requireView().findViewById<EditText>(R.id.address).text.toString()
        )
        @Suppress("UNCHECKED_CAST") mPresenter.save(baseParams as Map<String, String>)
    }

}
