/*
 * Lets a user compose a photo post, or edit a food post when the "stateType" extra is non-zero,
 * from text, a range of classes and images taken with the camera or picked with Matisse. Each
 * chosen image path goes to listPhotos for the grid, and its file goes to filePhotos for upload,
 * where Luban swaps in a compressed copy once it is ready. Publishing first uploads the files
 * through the presenter as multipart parts. When the presenter calls postImageSuccess with the
 * returned image names, the activity sends the post itself and finishes once addSuccess arrives.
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

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.AppUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.GifSizeFilter
import com.solbero.jyb.model.Glide4Engine
import com.solbero.jyb.mvp.contract.NewPhotoContract
import com.solbero.jyb.mvp.presenterImpl.NewPhotoPreseterImpl
import com.solbero.jyb.mvp.ui.adapter.NewPhotoAdapter
import com.solbero.jyb.mvp.ui.other.ChooseImagePop
import com.solbero.jyb.util.luban.Luban
import com.solbero.jyb.util.luban.OnCompressListener
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy
import com.zhihu.matisse.listener.OnCheckedListener
import com.zhihu.matisse.listener.OnSelectedListener

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import kotlinx.android.synthetic.main.act_new_photo.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class NewPhotoActivity : BaseActivity() , OnItemClickListener, NewPhotoContract.View,  OnItemChildClickListener{

    /**
     * Request code for the Matisse picker; the camera uses 1 and the range screen uses 100.
     */
    private val REQUEST_CODE_CHOOSE = 23
    private val mPresenter by lazy { NewPhotoPreseterImpl(this) }
    private val adapter by lazy { NewPhotoAdapter() }
    private val chooseImagePop by lazy { ChooseImagePop(this,this) }
    /**
     * Index 0 holds an empty string, which the adapter shows as the "add photo" cell, so photo i
     * sits at index i + 1.
     */
    private var listPhotos = arrayListOf<String>()
    /**
     * Holds the upload files in the same order as listPhotos but without the placeholder, so
     * filePhotos[i] pairs with listPhotos[i + 1].
     */
    private var filePhotos = arrayListOf<File>()
    private var stateType = 0
    /**
     * Comma-joined class ids, sent when stateType is 0; clazzsArr holds the same ids as an array,
     * sent when editing.
     */
    private var clazzs = ""
    private var clazzsArr : Array<String>? = null
    private var uri: Uri? = null
    private var cameraSavePath: File? = null /**拍照后照片的存放路径*/
    private var photoPath: String?=null
    private var images :Array<String>? = null

    /**
     * Attaching here, during construction, makes the presenter available before any lifecycle
     * callback runs.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initTitle() {
        stateType = intent.getIntExtra("stateType",0)
        setTitle(if (stateType == 0 )"发布动态" else  "编辑食材动态")
    }


    override fun initView() {
        btnRight.setBackgroundResource(R.drawable.shape_size_login)
        btnRight.text = if (stateType == 0 )"发布" else  "完成"
        btnRight.setTextColor(Color.WHITE)
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,13F)

        // The grid is seeded with a single placeholder item; listPhotos itself stays empty until
        // the first image arrives.
        recycler_photo.layoutManager = GridLayoutManager(this, 3)
        recycler_photo.adapter = adapter
        adapter.setList(arrayListOf(""))
        adapter.setOnItemClickListener(this)
        adapter.addChildClickViewIds(R.id.item_del)
        adapter.setOnItemChildClickListener(this)
        range_choose_L.setOnClickListener(this)
    }

    override fun setLayoutID() = R.layout.act_new_photo

    override fun getRetunData(savedInstanceState: Bundle?) = true

    override fun refreshData() {
    }

    override fun setUpData() {
    }

    /**
     * Only position 0, the placeholder cell, reacts. For example, with 21 files held, the tap is
     * refused, while 20 still opens the permission request.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if(position ==0){
            if (filePhotos.size > 20){
                toastShow("超过最大限制")
                return
            }
            mPresenter.requestPermissions()
        }
    }

    /**
     * Called by the presenter after the upload, with the names the server returned. The date key
     * and the type of clazzIds both depend on stateType: a comma string for a new post, an array
     * when editing.
     */
    override fun postImageSuccess(images:Array<String>) {
        this.images = images
        val mapParams = mutableMapOf<String,Any?>(
                (if (stateType == 0 )"activityDate" else  "foodDate") to TimeUtils.millis2String(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),
                "allowComment" to true,
                "allowPraise" to true,
                "category" to 1,
                "clazzIds" to  (if (stateType == 0 )clazzs else  clazzsArr),
                "content" to photo_content.text.toString(),
                "images" to this.images,
                "schoolId" to Constans.TEACHERSCHOOLID
        )
        mPresenter.addNewPhoto(stateType,mapParams)
    }

    override fun addSuccess() {
        // Result code 100 tells the caller that a post was saved.
        setResult(100)
        finish()
    }

    /**
     * Runs only once permission is granted, then offers the camera or the gallery.
     */
    override fun requestPermissionsSuccess() {
        chooseImagePop.showAtLocation(new_photo_main, Gravity.BOTTOM or Gravity.CENTER, 0, 0)
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id) {
            R.id.pop_choose_image_camera -> {
                camera()
                chooseImagePop.dismiss()
            }
            R.id.pop_choose_image_photo -> {
                zhiHu()
                chooseImagePop.dismiss()
            }
            R.id.pop_choose_image_cancel -> chooseImagePop.dismiss()
            R.id.range_choose_L -> {
                // rangType is 1 for a new post and 0 when editing; results come back under request
                // code 100.
                val intent = Intent(this,ChooseRangeActivity::class.java)
                intent.putExtra( "rangType",if (stateType == 0 )1 else  0)
                startActivityForResult(intent,100)
            }
            R.id.btn_right -> {
                // The checks run in order, range, then text, then images, and the first one that
                // fails stops publishing. listPhotos needs at least two entries, the placeholder
                // plus one photo.
                if (range_name.text.toString().isEmpty()){
                    toastShow("请选择发布范围")
                    return
                }
                if (photo_content.text.toString().isEmpty()){
                    toastShow("请输入内容")
                    return
                }
                if(listPhotos.size<2){
                    toastShow("请选择图片")
                    return
                }
                postImage()
            }
        }
    }

    /**
     * Each file becomes a "files" part with a URL-encoded name, and bizType is "album" for a post
     * or "Recipes" for an edit. Only the part list goes to the presenter. Files still being
     * compressed are sent as they currently stand in filePhotos.
     */
    private fun postImage() {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for (file in filePhotos){
            val body = RequestBody.create("image/jpg".toMediaTypeOrNull(), file)
            try {
                builder.addFormDataPart("files", URLEncoder.encode(file.getName(), "UTF-8"), body)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        builder.addFormDataPart("bizType", if (stateType == 0 )"album" else  "Recipes")
        val imgList = builder.build().parts
        mPresenter.postImage(imgList)
    }

    private fun camera(){
        // The photo is written to the root of external storage under the current millisecond time,
        // for example "/storage/.../1700000000000.jpg". The field keeps it for onActivityResult.
        val savePath = Environment.getExternalStorageDirectory().path + "/" + System.currentTimeMillis() + ".jpg"
        cameraSavePath = File(savePath)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // From API 24 on, a content URI from the app's ".fileprovider" authority and a read grant
        // are used; older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            val authority = AppUtils.getAppPackageName(this@NewPhotoActivity) + ".fileprovider"
            uri = FileProvider.getUriForFile(this@NewPhotoActivity, authority, cameraSavePath!!)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(cameraSavePath)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri) /**设置系统相机拍摄照片完成后图片文件的存放地址*/
        startActivityForResult(intent, 1)
    }

    private fun zhiHu(){
        // Allows a single image and hides capture. GIFs are filtered by GifSizeFilter with 320×320
        // and 5·K·K limits, and both listeners only log. The result returns under
        // REQUEST_CODE_CHOOSE.
        Matisse.from(this@NewPhotoActivity)
                .choose(MimeType.ofImage(), true)
                .countable(true)
                .capture(false)
                .captureStrategy(CaptureStrategy(true, AppUtils.getAppPackageName(this@NewPhotoActivity) + ".fileprovider"))
                .theme(R.style.Matisse_Dracula)
                .maxSelectable(1)
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.common_dp_120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(Glide4Engine())
                .setOnSelectedListener(OnSelectedListener { uriList, pathList -> Log.e("onSelected==========", "onSelected: pathList=" + pathList) })
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(OnCheckedListener { isChecked -> Log.e("isChecked", "onCheck: isChecked=" + isChecked) })
                .forResult(REQUEST_CODE_CHOOSE)
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK){
            val list = Matisse.obtainPathResult(data)
            luban(list)
        }else if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            /**拍照返回图片*/
            photoPath = if (Build.VERSION.SDK_INT >= 24) {
                cameraSavePath!!.path /**获取照片路径*/
            } else {
                uri!!.encodedPath
            }

            val list = arrayListOf<String>()
            list.add(photoPath!!)
            luban(list)
        }else if (requestCode == 100 && resultCode == 200){
            val stringName = StringBuffer()
            val stringId = StringBuffer()
            // Uses the check flags that the range screen left on Constans.CLASSS. For example,
            // classes "A" (id 7) and "B" (id 9) give the label "A,B", clazzs "7,9" and clazzsArr
            // ["7","9"]; only the last item gets no comma.
            val rList = Constans.CLASSS!!.filter { it.check }
            clazzsArr = Array(rList.size){""}
            for(index in rList.indices){
                clazzsArr!![index] = rList[index].clazzId
                if (index == rList.size - 1) {
                    stringName.append(rList[index].clazzName)
                    stringId.append(rList[index].clazzId)
                }else{
                    stringName.append(rList[index].clazzName + ",")
                    stringId.append(rList[index].clazzId + ",")
                }
            }
            range_name.text =  stringName
            clazzs = stringId.toString()
        }else if (requestCode == 100 && resultCode == 100){
            // Result 100 means the whole school: no class ids and an empty array.
            clazzs = ""
            range_name.text =  "全校"
            clazzsArr = arrayOf()
        }
    }

    /**
     * Compression runs asynchronously. listPhotos and filePhotos get all entries at once, in the
     * same order; each original file is replaced by its compressed file when compression succeeds.
     */
    private fun luban(list: MutableList<String>) {
        for (index in list.indices) {
            val source = File(list[index])
            filePhotos.add(source)
            Luban.with(this@NewPhotoActivity)
                    .load(list[index])
                    .ignoreBy(100)
                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {

                        }

                        override fun onSuccess(file: File) {
                            // An identity match finds the slot even if deletions have shifted
                            // indices. A source that was already deleted gives -1 and is dropped.
                            val pos = filePhotos.indexOfFirst { it === source }
                            if (pos >= 0) filePhotos[pos] = file
                        }

                        override fun onError(e: Throwable) {

                        }
                    }).launch()
        }
        // Paths are added right away, so the grid shows the new images before their compression
        // finishes.
        listPhotos.addAll(list)
        setImageHeadAndLoad()
    }

    private fun setImageHeadAndLoad() {
        // the first entry stays an empty placeholder for the "add photo" item
        val takePhotoHead = listPhotos[0]
        // True only after the first batch, when index 0 is still a real path; later batches are
        // just appended behind the existing placeholder.
        if(takePhotoHead.isNotEmpty()){
            listPhotos.add(0,"")
        }
        adapter.setList(listPhotos)
    }

    override fun getData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(view.id){
            R.id.item_del -> {
                // The adapter position indexes listPhotos directly, while filePhotos lacks the
                // placeholder and so is shifted by one.
                listPhotos.removeAt(position)
                filePhotos.removeAt(position-1)
                adapter.removeAt(position)
            }
        }
    }
}
