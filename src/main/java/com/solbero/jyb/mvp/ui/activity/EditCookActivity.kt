/*
 * Edits one week's recipe: a list of day rows filled from the queried items, a photo grid whose
 * first cell adds a photo, the publishing range and a publish button. Setup reads the recipe, the
 * week dates and the range from the intent and marks the shared Constans.CLASSS check flags; the
 * day items are then queried and the views are built. A captured or picked photo is compressed and
 * uploaded, and its returned id either creates the recipe, when none exists yet, or is saved into
 * it, after which the grid is refreshed. Range and day screens report back through request code
 * 100, and dataChage drives both the publish button and the result code passed when the screen
 * closes.
 */
package com.solbero.jyb.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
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

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.AppUtils
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.TimeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.model.GifSizeFilter
import com.solbero.jyb.model.Glide4Engine
import com.solbero.jyb.model.bean.Clazzes
import com.solbero.jyb.model.bean.CookBean
import com.solbero.jyb.model.bean.CookItem
import com.solbero.jyb.model.bean.EditCookBean
import com.solbero.jyb.mvp.contract.EditCookContract
import com.solbero.jyb.mvp.presenterImpl.EditCookPresenterImpl
import com.solbero.jyb.mvp.ui.adapter.EditCookAdapter
import com.solbero.jyb.mvp.ui.adapter.NewPhotoAdapter
import com.solbero.jyb.mvp.ui.other.ChooseImagePop
import com.solbero.jyb.util.luban.Luban
import com.solbero.jyb.util.luban.OnCompressListener
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import kotlinx.android.synthetic.main.act_edit_cook.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class EditCookActivity : BaseActivity(), OnItemClickListener, OnItemChildClickListener, EditCookContract.View {

    /**
     * Request code for the gallery picker; the camera uses 1, and the range and day screens both
     * use 100.
     */
    private val REQUEST_CODE_CHOOSE = 23
    private val adapter: NewPhotoAdapter by lazy { NewPhotoAdapter() }
    private val editAdapter: EditCookAdapter by lazy { EditCookAdapter() }
    private val mPresenter: EditCookPresenterImpl by lazy { EditCookPresenterImpl(this) }
    private val chooseImagePop: ChooseImagePop by lazy { ChooseImagePop(this, this) }
    /**
     * Seven dates of the week shown; postImageSuccess reads indices 0 and 6 as the begin and end
     * dates.
     */
    private var weekData: Array<String>? = null
    private var cameraSavePath: File? = null
    /**
     * Index 0 always holds the "" add cell, so a photo at grid position p has its uploaded id at
     * photoIDs[p - 1].
     */
    private val listPhotos = ArrayList<String>()
    private val photoIDs = ArrayList<String>()
    private var listItem: List<EditCookBean>? = null
    private var cookItems: List<CookItem>? = null
    /**
     * Class ids of the publishing range; an empty array means the whole school.
     */
    private var clazzs: Array<String?>? = null
    private var itemCook: CookBean? = null
    private var recipesId: String? = null
    /**
     * True once something was saved or the recipe is still unpublished; it enables the publish
     * button and makes closing report 100 instead of -1.
     */
    private var dataChage: Boolean = false
    /**
     * Local path of the photo being compressed and uploaded, kept until setImageAndLoad adds it to
     * the grid.
     */
    private var photoPath: String? = null
    private var fileLoad: File? = null
    private var uri: Uri? = null

    init {
        // The view is attached as soon as the object is built, before any lifecycle callback can
        // reach the presenter.
        mPresenter.attachView(this)
    }

    override fun initTitle() {
        tvTitle!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        setTitle("编辑食谱")
        setTitleData(intent.getStringExtra("rangeData"))
        btnRight.text = "食材动态"
        weekData = intent.getStringArrayExtra("weekData")
        // The flags on the shared Constans.CLASSS entries are set from the recipe's class ids: an
        // entry is checked only when its clazzId appears in clazzIds, so earlier marks are
        // overwritten.
        itemCook = intent.getSerializableExtra("itemCook") as CookBean?
        if (itemCook != null) {
            recipesId = itemCook!!.id
            if (EmptyUtils.isNotEmpty(itemCook!!.clazzIds)) {
                for (i in 0 until Constans.CLASSS!!.size) {
                    var b: String? = null
                    for (s in itemCook!!.clazzIds) {
                        if (s == Constans.CLASSS!![i].clazzId) {
                            b = s
                            break
                        }
                    }
                    Constans.CLASSS!![i].check = b != null
                }
            }
        }
        // The add-photo placeholder goes in first so that every later photo sits one position
        // after its id.
        listPhotos.add("")
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        // True exactly when no recipe id is known yet, meaning the recipe is new.
        return EmptyUtils.isEmpty(recipesId)
    }

    override fun initView() {
        weekData = weekData ?: TimeUtils.getDayOfWeek(0, TimeUtils.getNowTimeYMD())
        // Each day row is then paired with the first queried item whose recipesDate equals the
        // row's date, or with null when no item matches.
        listItem = editAdapter.initWeekList(weekData!!)
        if (EmptyUtils.isNotEmpty(cookItems)) {
            for (i in listItem!!.indices) {
                var item: CookItem? = null
                for (cookItem in cookItems!!) {
                    if (cookItem.recipesDate == listItem!![i].date) {
                        item = cookItem
                        break
                    }
                }
                listItem!![i].setItem(item)
            }
        }
        // Existing photos are loaded only on the first build; a reload after a day edit sets
        // dataChage first, which keeps the photos from being appended twice.
        if (!dataChage && itemCook != null) {
            if (EmptyUtils.isNotEmpty(itemCook!!.imageUrls)) {
                for (i in 0 until itemCook!!.imageUrls.size) {
                    listPhotos.add(itemCook!!.imageUrls[i])
                    // imageUrls and images are read as parallel lists, url i belonging to id i.
                    photoIDs.add(itemCook!!.images[i])
                }
            }
        }

        cook_image_recycler.layoutManager = GridLayoutManager(this, 3)
        cook_image_recycler.adapter = adapter
        adapter.setList(listPhotos)
        edit_recycler.layoutManager = LinearLayoutManager(this)
        edit_recycler.adapter = editAdapter
        editAdapter.setList(listItem)

        adapter.setOnItemClickListener(this)
        adapter.addChildClickViewIds(R.id.item_del)
        adapter.setOnItemChildClickListener(this)
        editAdapter.addChildClickViewIds(R.id.item_edit_text)
        editAdapter.setOnItemChildClickListener(this)
        cook_rang_L.setOnClickListener(this)
        edit_list_L.setOnClickListener(this)
        // Flips the day list's visibility once, starting from whatever the layout declares.
        onClick(edit_list_L)

    }

    override fun getData() {
        // Requires a recipe id; the non-null assertion throws for a new recipe.
        mPresenter.queryCookItems(recipesId!!)
    }

    override fun setUpData() {
        if (itemCook != null) {
            // An unpublished recipe (status "0") counts as changed, so its button starts enabled;
            // a published one stays disabled until something is saved.
            if (itemCook!!.enableStatus == "0") {
                cook_post.text = "发布"
                dataChage = true
            } else cook_post.text = "重新发布"
        } else {
            cook_post.text = "发布"
        }
        setPushBtn(dataChage)
        setRangeText()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 100 from the range screen means the whole school: the range is cleared and saved at
        // once.
        if (requestCode == 100 && resultCode == 100) {
            edit_cook_range.text = "全校"
            clazzs = arrayOfNulls<String>(0)
            editCook()
        } else if (requestCode == 100 && resultCode == 200) {
            setRangeText()
            editCook()
        } else if (requestCode == 100 && resultCode == 300) {
            dataChage = true
            recipesId = data!!.getStringExtra("recipesId")
            getData()
        } else if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            val images = Matisse.obtainPathResult(data)
            // Only the first path is used, since the picker allows one selection.
            luban(images[0])
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val luban: String
            // From Android N on, the capture uri is a content uri, so the file path saved in
            // camera() is used instead of the uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                luban = cameraSavePath!!.path
            } else {
                luban = uri!!.encodedPath!!
            }
            luban(luban)
        }
    }

    private fun setRangeText() {
        // Example: with classes A (checked), B and C (checked), clazzs becomes [idA, idC] and the
        // label "A,C"; with none checked the array is empty and the label falls back to "全校".
        val buffer = StringBuffer()
        val list = ArrayList<Clazzes>()
        for (clazz in Constans.CLASSS!!) if (clazz.check) list.add(clazz)
        clazzs = arrayOfNulls(list.size)
        for (i in list.indices) {
            clazzs!![i] = list[i].clazzId
            if (i == list.size - 1) {
                buffer.append(list[i].clazzName)
            } else {
                buffer.append(list[i].clazzName + ",")
            }
        }
        edit_cook_range.text = if (EmptyUtils.isEmpty(buffer.toString())) "全校" else buffer.toString()
    }

    /**
     * Compresses the image and uploads the result; on failure the pending path is dropped so
     * setImageAndLoad won't add it.
     */
    private fun luban(luban: String) {
        photoPath = luban
        Luban.with(this).load(luban).ignoreBy(100).setCompressListener(object : OnCompressListener {
            override fun onSuccess(file: File?) {
                postImage(file!!)
                fileLoad = file
            }

            override fun onStart() {}
            override fun onError(e: Throwable?) {
                photoPath = null
                toastShow("图片压缩失败")
            }
        }).launch()
    }

    private fun postImage(file: File) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val imageBody = RequestBody.create("image/jpg".toMediaTypeOrNull(), file)
        try {
            // The file name is URL-encoded as UTF-8; if that throws, the image part is left out
            // and the request is still sent.
            builder.addFormDataPart("file", URLEncoder.encode(file.name, "UTF-8"), imageBody)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        builder.addFormDataPart("bizType", "Recipes")
        val list = builder.build().parts
        mPresenter.postImage(list)
    }

    private fun setImageAndLoad() {
        // The placeholder is put back if the list was ever emptied. photoPath is appended only when
        // an uploaded id is still waiting for its grid cell, so other calls only refresh the grid
        // and re-enable publishing.
        if (listPhotos.isEmpty()) listPhotos.add(0, "")
        // Example: with one existing photo, listPhotos is ["", url] and photoIDs [id1]; after the
        // upload photoIDs has 2 ids, 2 >= 2 holds, and the new path is appended.
        if (photoPath != null && photoIDs.size >= listPhotos.size) listPhotos.add(photoPath!!)
        adapter.setList(listPhotos)
        dataChage = true
        photoPath = null
        // The button listener is restored directly here, so any successful save re-enables
        // publishing.
        cook_post.setOnClickListener(this)
        cook_post.setBackgroundResource(R.drawable.shape_login_btn2)
    }

    override fun onDestroy() {
        // The check flags live in shared state, so they are cleared here or the next screen would
        // start with this range.
        for (i in Constans.CLASSS!!.indices) Constans.CLASSS!![i].check = false
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The result is 100 when anything changed, so the caller can tell whether to refresh.
        if (keyCode == KeyEvent.KEYCODE_BACK) closeActivity(if (dataChage) 100 else -1)
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.common_act_title_main_left -> {
                closeActivity(if (dataChage) 100 else -1)
            }
            R.id.cook_post -> {//立即发布
                // Publishing needs an existing recipe id; the button is enabled only after a save
                // or for an unpublished recipe.
                mPresenter.pushCook(recipesId!!)
            }
            R.id.cook_rang_L -> {//选择发布范围
                val intent = Intent(this, ChooseRangeActivity::class.java)
                intent.putExtra("rangType", 0)
                startActivityForResult(intent, 100)
            }
            R.id.edit_list_L -> {//展开关闭
                // The arrow is chosen from the state before the flip: a hidden list gets the up
                // arrow as it becomes visible.
                val dr = if (edit_recycler.visibility == View.GONE) resources.getDrawable(R.mipmap.ic_line_up)
                else resources.getDrawable(R.mipmap.ic_line_down)
                edit_text.setCompoundDrawablesWithIntrinsicBounds(null, null, dr, null)
                edit_recycler.visibility = if (edit_recycler.visibility == View.GONE) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            R.id.common_act_title_main_right -> {
                val intent = Intent(this, ClassPhotoActivity::class.java)
                intent.putExtra("stateType", 1)
                startActivity(intent)
            }
            R.id.pop_choose_image_camera -> {//拍照
                camera()
                chooseImagePop.dismiss()
            }
            R.id.pop_choose_image_photo -> {//从相册选择
                zhiHu()
                chooseImagePop.dismiss()
            }
            R.id.pop_choose_image_cancel -> {//取消选择
                chooseImagePop.dismiss()
            }
        }

    }

    private fun camera() {
        //用于保存调用相机拍照后所生成的文件
        cameraSavePath = File(Environment.getExternalStorageDirectory().path + "/"
                + System.currentTimeMillis() + ".jpg")
        //跳转到调用系统相机
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The FileProvider authority is the package name plus ".fileprovider"; the same authority
        // is passed to the picker's capture strategy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
            uri = FileProvider.getUriForFile(this, AppUtils.getAppPackageName(this) + ".fileprovider", cameraSavePath!!)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            uri = Uri.fromFile(cameraSavePath)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, 1)
    }

    private fun zhiHu() {
        Matisse.from(this)
                .choose(MimeType.ofImage(), true)
                .countable(true)
                .capture(false)
                .captureStrategy(CaptureStrategy(true, AppUtils.getAppPackageName(this) + ".fileprovider"))
                .theme(R.style.Matisse_Dracula) // 设置主题
                .maxSelectable(1)
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.common_dp_120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(Glide4Engine())
                .setOnSelectedListener { uriList: MutableList<Uri>, pathList: MutableList<String> -> Log.e("onSelected==========", "onSelected: pathList=$pathList") } // 增加选择结果监听
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener { isChecked: Boolean -> Log.e("isChecked", "onCheck: isChecked=$isChecked") }
                .forResult(REQUEST_CODE_CHOOSE)
    }

    override fun refreshData() {}

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Only the add cell at position 0 reacts; the picker opens while nine or fewer ids are
        // held, and only after the permission request succeeds.
        if (position == 0) {
            if (photoIDs.size > 9) {
                toastShow("超过最大限制")
            } else mPresenter.requestPermissions()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.item_edit_text -> {
                val intent = Intent(this, EditCookDayActivity::class.java)
                intent.putExtra("weekData", weekData)
                intent.putExtra("clazzs", clazzs)
                intent.putExtra("recipesId", recipesId)
                // The day editor receives the row at the clicked position and answers through
                // onActivityResult with request code 100.
                intent.putExtra("editDayItem", listItem!![position])
                startActivityForResult(intent, 100)
            }
            R.id.item_del -> {
                listPhotos.removeAt(position)
                // The id sits one place before the grid position because of the add cell.
                photoIDs.removeAt(position - 1)
                adapter.removeAt(position)
                // The shortened id list is then saved right away; editCook does nothing while the
                // recipe has no id.
                editCook()
            }
        }
    }

    override fun postImageSuccess(id: String) {
        photoIDs.add(id)
        // The first photo of a new recipe creates it with the week's first and last dates, the
        // current range and this one image; createSuccess then stores the returned id.
        if (recipesId == null) {
            val maps = mutableMapOf("allowComment" to true, "allowPraise" to true,
                    "beginDate" to weekData!![0], "endDate" to weekData!![6], "clazzIds" to clazzs,
                    "images" to arrayOf(id), "schoolId" to Constans.TEACHERSCHOOLID)
            // The cast is needed because clazzs is nullable, so the map's inferred value type
            // isn't Any.
            mPresenter.create(maps as MutableMap<String, Any>)
        } else editCook()
    }

    private fun editCook() {
        if (recipesId == null) return
        // Every id is sent, so the server's image list is replaced in grid order.
        val ids: Array<String?> = arrayOfNulls(photoIDs.size)
        for (i in photoIDs.indices) ids[i] = photoIDs[i]
        val maps = mutableMapOf("allowComment" to true, "allowPraise" to true,
                "clazzIds" to clazzs, "images" to ids);
        mPresenter.editCook(recipesId!!, maps)
    }

    override fun createSuccess(id: String) {
        recipesId = id
        setImageAndLoad()
    }

    override fun editCookSuccess() {
        setImageAndLoad()
    }

    override fun queryCookItemsSuccess(items: List<CookItem>) {
        cookItems = items
        // After a day was edited the screen is already built: only its rows are filled again (the
        // second onClick undoes initView's toggle of the list).
        if (isInitChild) { initView(); onClick(edit_list_L) } else initChild()
    }

    override fun pushCookSuccess() {
        // After publishing, the button is disabled until a later save enables it again.
        dataChage = true
        toastShow("发布成功")
        cook_post.text = "重新发布"
        setPushBtn(false)
    }

    private fun setPushBtn(b: Boolean) {
        // A null listener leaves the button with no click handling, so a disabled button does
        // nothing when tapped.
        cook_post.setOnClickListener(if (b) this else null)
        cook_post.setBackgroundResource(if (b) R.drawable.shape_login_btn2 else R.drawable.shape_login_btn1)
    }

    override fun requestPermissionsSuccess() {
        // The photo source chooser opens at the bottom of the screen once permissions are granted;
        // its buttons reach onClick.
        chooseImagePop.showAtLocation(edit_cook_main, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    override fun setLayoutID(): Int {
        return R.layout.act_edit_cook
    }

}
