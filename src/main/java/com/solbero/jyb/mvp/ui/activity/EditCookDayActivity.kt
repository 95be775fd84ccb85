/*
 * Edits one day's recipe entry, made of text content and at most one photo. initTitle, initView
 * and setUpData read the day bean, the week recipe id, class ids and week dates from the intent,
 * then prefill any existing item. A photo goes from permission request to popup, then to camera or
 * Matisse picker, onActivityResult, Luban compression, multipart upload and postImageSuccess,
 * which stores the returned image id. Saving may chain create recipe, then createSuccess, then
 * createItem, or call editCook directly. Each success sets dataChage so that finithis returns
 * result 300 with the recipe id.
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
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.FileProvider

import com.example.codeutils.utils.AppUtils
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.GifSizeFilter
import com.solbero.jyb.model.Glide4Engine
import com.solbero.jyb.model.bean.EditCookBean
import com.solbero.jyb.mvp.contract.EditCookDayContract
import com.solbero.jyb.mvp.presenterImpl.EditCookDayPresenterImpl
import com.solbero.jyb.mvp.ui.other.ChooseImagePop
import com.solbero.jyb.util.GlideUtil
import com.solbero.jyb.util.luban.Luban
import com.solbero.jyb.util.luban.OnCompressListener
import com.google.android.material.imageview.ShapeableImageView
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 创建食谱天界面
 */
class EditCookDayActivity : BaseActivity(), EditCookDayContract.View {

    /**
     * Left empty; every input arrives through the intent in initTitle and initView.
     */
    override fun getData() {
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun initTitle() {
        // Must run before setUpData and createSuccess, which dereference itemCook with !!; a
        // missing "editDayItem" extra throws on the next line.
        itemCook = intent.getSerializableExtra("editDayItem") as EditCookBean?
        setTitle(TimeUtils.getWeek(itemCook!!.date, "yyyy-MM-dd") + "食谱编辑")
        btnRight.setBackgroundResource(R.drawable.shape_size_login)
        btnRight.text = "完成"
        btnRight.setTextColor(Color.WHITE)
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
    }

    /**
     * Lazily built, but the init block below forces creation during construction by calling
     * attachView.
     */
    private val mPresenter by lazy { EditCookDayPresenterImpl(this) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Clicks on its pop_choose_image_camera, pop_choose_image_photo and pop_choose_image_cancel
     * buttons are handled in this activity's onClick.
     */
    private val chooseImagePop: ChooseImagePop by lazy {
        ChooseImagePop(
            this,
            this
        )
    }

    // 拍照返回码
    private val REQUEST_CODE_CHOOSE = 23
    /**
     * Set by camera() before launching capture and read back in onActivityResult on API 24 and
     * above.
     */
    private var cameraSavePath //拍照照片路径
            : File? = null
    /**
     * Holds a FileProvider content URI on API 24+ and a file URI below; only the latter's encoded
     * path is used as the photo path.
     */
    private var uri: Uri? = null
    override fun initView() {
        // A null value means the week's recipe does not exist yet, so saving creates it first.
        associatedId = intent.getStringExtra("recipesId")
        clazzs = intent.getStringArrayExtra("clazzs")
        // Indexes 0 and 6 are sent as begin and end dates, so seven entries are expected.
        weekData = intent.getStringArrayExtra("weekData")
        findViewById<LinearLayout>(R.id.choose_photo_L).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_del).setOnClickListener(this)
    }

    override fun setUpData() {
        // Prefills only when the day already has an item; setting idChile here switches saving to
        // edit mode.
        if (EmptyUtils.isNotEmpty(itemCook!!.item)) {
            val childBena = itemCook!!.item
            idChile = childBena!!.id
            findViewById<EditText>(R.id.day_content).setText(childBena.content)
            //判断是否有图片
            if (EmptyUtils.isNotEmpty(childBena.imageUrls)) {
                // Only the first image is used because the screen shows a single photo.
                imageID = childBena.images[0]
                photoPath = childBena.imageUrls[0]
                setImage()
            }
        }
    }

    override fun setLayoutID(): Int {
        return R.layout.act_edit_cook_day
    }

    /**
     * Set by any successful create or edit; decides whether finithis reports a result.
     */
    private var dataChage = false
    /**
     * finithis already calls finish, and the event is still passed to super afterwards.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finithis()
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun finithis() {
        if (dataChage) {
            val intent = Intent()
            intent.putExtra("recipesId", associatedId)
            // Result code 300 with the recipe id tells the caller to reload; when nothing was
            // saved, no result is set.
            setResult(300, intent)
        }
        finish()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.common_act_title_main_left -> finithis()
            // The presenter calls requestPermissionsSuccess when permission is granted, and that
            // shows the popup.
            R.id.choose_photo_L -> mPresenter!!.requestPermissions()
            R.id.image_del -> {
                // Only imageID is cleared, so a save after deleting sends images as null;
                // photoPath keeps its old value until a new photo replaces it.
                imageID = null
                findViewById<LinearLayout>(R.id.choose_photo_L).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image_del).visibility = View.GONE
                findViewById<ShapeableImageView>(R.id.image_photo).setImageDrawable(null)
            }
            R.id.pop_choose_image_camera -> {
                camera()
                chooseImagePop.dismiss()
            }
            R.id.pop_choose_image_photo -> {
                zhiHu()
                chooseImagePop.dismiss()
            }
            R.id.pop_choose_image_cancel -> chooseImagePop.dismiss()
            R.id.common_act_title_main_right -> {
                // Only isEmpty is checked, so whitespace-only text with no image passes.
                if (imageID == null && findViewById<EditText>(R.id.day_content).text.toString().isEmpty()) {
                    toastShow("不能为空")
                    return
                }
                if (associatedId == null) {
                    //表示还没有创建食谱，先创建食谱
                    val map = mutableMapOf<String, Any?>()
                    //发布给家长时，是否允许评论：布尔值（true）
                    map["allowComment"] = true
                    //发布给家长时，是否允许点赞：布尔值(true)
                    map["allowPraise"] = true
                    //本周一和周日时间
                    map["beginDate"] = weekData!![0]
                    map["endDate"] = weekData!![6]
                    //选择小朋友
                    map["clazzIds"] = clazzs
                    //幼儿园ID
                    map["schoolId"] = Constans.TEACHERSCHOOLID
                    // On success the presenter calls createSuccess with the new recipe id, which
                    // then creates the day item, making saving a two-step chain.
                    mPresenter!!.create(map)
                } else {
                    //表示已经创建食谱,然后去创建天食谱
                    if (EmptyUtils.isEmpty(idChile)) {
                        // The recipe exists but this day has no item, so createSuccess is reused
                        // to create just the item.
                        createSuccess(associatedId!!)
                    } else {
                        //表示正在编辑
                        val childMap = mutableMapOf<String, Any?>()
                        //关联的食谱主表id
                        childMap["recipesId"] = associatedId
                        //图片ID
                        childMap["images"] =
                            if (!EmptyUtils.isEmpty(imageID)) arrayOf(imageID) else null
                        //编辑内容
                        childMap["content"] = findViewById<EditText>(R.id.day_content).text.toString()
                        // Updates the existing day item; the presenter reports back through
                        // editCookSuccess.
                        mPresenter!!.editCook(idChile!!, childMap)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // maxSelectable(1) in zhiHu means only the first path matters.
            val list = Matisse.obtainPathResult(data)
            luban(list[0])
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            photoPath = if (Build.VERSION.SDK_INT >= 24) {
                cameraSavePath!!.path
            } else {
                uri!!.encodedPath
            }
            //压缩图片
            luban(photoPath!!)
        }
    }

    private fun luban(path: String?) {
        // onSuccess stores the original path, not the compressed file, so setImage later shows the
        // uncompressed local photo while the compressed file is uploaded.
        Luban.with(this)
            .load(path)
            .ignoreBy(100)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {}
                override fun onSuccess(file: File) {
                    photoPath = path
                    postImage(file)
                }

                override fun onError(e: Throwable) {
                    // A failed compression leaves the previous image id and preview unchanged.
                    toastShow("图片压缩失败")
                }
            }).launch()
    }

    private fun postImage(file: File) {
        val builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM) //表单类型

        // Non-ASCII header fields need to be URL encoded.
        val requestBody = RequestBody.create("image/jpg".toMediaTypeOrNull(), file)
        try {
            // UTF-8 is a charset every JVM must support, so the catch is not expected to run; if
            // it did, the request would go out without the file part.
            builder.addFormDataPart("file", URLEncoder.encode(file.name, "UTF-8"), requestBody)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        builder.addFormDataPart("bizType", "Recipes")
        val parts = builder.build().parts
        // Only the parts are handed over; the presenter sends them and calls postImageSuccess with
        // the server's image id.
        mPresenter!!.postImage(parts)
    }

    private fun setImage() {
        // Shows the local photoPath rather than a server URL, then swaps the picker button for the
        // delete icon.
        GlideUtil.getInstance().loadImage(this, photoPath, findViewById<ShapeableImageView>(R.id.image_photo))
        findViewById<LinearLayout>(R.id.choose_photo_L).visibility = View.GONE
        findViewById<ImageView>(R.id.image_del).visibility = View.VISIBLE
    }

    /**
     * 调用相机
     */
    private fun camera() {
        // Named by the current millisecond timestamp in the external storage root.
        cameraSavePath = File(
            Environment.getExternalStorageDirectory()
                .path + "/" + System.currentTimeMillis() + ".jpg"
        )
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(
                this, AppUtils.getAppPackageName(
                    this
                ) + ".fileprovider", cameraSavePath!!
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(cameraSavePath)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, 1)
    }


    private fun zhiHu() {
        // Picks one image only with capture disabled; the two listeners only log, and the result
        // comes back under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
            .choose(MimeType.ofImage(), true)
            .countable(true)
            //有序选择图片 123456...
            .capture(false)
            .captureStrategy(
                CaptureStrategy(true, AppUtils.getAppPackageName(this) + ".fileprovider")
            )
            .theme(R.style.Matisse_Dracula)
            .maxSelectable(1)
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K)) //筛选图片具体大小
            .gridExpectedSize(
                resources
                    .getDimensionPixelSize(R.dimen.common_dp_120)
            )
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(Glide4Engine())
            .setOnSelectedListener { uriList: MutableList<Uri>, pathList: MutableList<String> ->
                Log.e(
                    "onSelected==========",
                    "onSelected: pathList=$pathList"
                )
            }
            .showSingleMediaType(true)
            .originalEnable(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .setOnCheckedListener { isChecked: Boolean ->
                Log.e("isChecked", "onCheck: isChecked=$isChecked")
            }
            .forResult(REQUEST_CODE_CHOOSE)
    }

    override fun refreshData() {}
    override fun onDestroy() {
        super.onDestroy()
        mPresenter!!.detachView()
    }

    private var itemCook: EditCookBean? = null
    /**
     * The stored id, not the path, is what createSuccess and the edit branch send in the images
     * array.
     */
    override fun postImageSuccess(imageID: String) {
        this.imageID = imageID
        setImage()
    }

    private var clazzs: Array<String>? = null
    private var weekData: Array<String?>? = null
    private var associatedId //关联的食谱id
            : String? = null
    private var photoPath //图片路径
            : String? = null
    private var imageID //图片id
            : String? = null
    private var idChile //子菜谱的id
            : String? = null

    override fun createSuccess(id: String) {
        // Set before the item is created, so if item creation fails, leaving still reports a
        // change, because the recipe now exists.
        dataChage = true
        // Keeping the new id means a retried save skips recipe creation and goes straight to
        // createSuccess.
        associatedId = id
        val childMap = mutableMapOf<String, Any?>()
        //天食谱日期
        childMap["recipesDate"] = itemCook!!.date
        //关联的食谱主表id
        childMap["recipesId"] = associatedId
        //图片ID
        childMap["images"] = if (EmptyUtils.isEmpty(imageID)) null else arrayOf(imageID)
        //编辑内容
        childMap["content"] = findViewById<EditText>(R.id.day_content).text.toString()
        mPresenter!!.createItem(childMap)
    }

    override fun createItemSuccess(id: String) {
        // The returned item id is not stored, because the screen closes immediately.
        dataChage = true
        finithis()
    }

    override fun editCookSuccess() {
        dataChage = true
        finithis()
    }

    override fun requestPermissionsSuccess() {
        // Anchored to the bottom centre of the root layout with no offset.
        chooseImagePop.showAtLocation(
            findViewById<LinearLayout>(R.id.act_edit_cook_day_main),
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
            0,
            0
        )
    }

}
