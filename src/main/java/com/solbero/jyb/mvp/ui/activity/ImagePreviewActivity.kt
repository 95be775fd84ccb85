/*
 * Shows a full-screen pager over a list of image URLs with one indicator dot per image, opening at
 * a given index and offering to save the current image after a long press. initView reads the
 * "images" list and the "position" extra and attaches the adapter. setUpData builds the dots,
 * enables the one at position and moves the pager there. position always tracks the shown page:
 * onPageSelected updates it, and once the storage permission is granted the save flow downloads
 * listUrl[position].
 */
package com.solbero.jyb.mvp.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewpager.widget.ViewPager

import com.example.codeutils.utils.SizeUtils
import com.example.codeutils.utils.ToastUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.mvp.ui.adapter.ImagePreviewAdapter
import com.solbero.jyb.mvp.ui.adapter.ImagePreviewAdapter.ImageOnLongClickListener
import com.solbero.jyb.util.DonwloadSaveImg
import com.solbero.jyb.util.StatusBarUtil
import com.solbero.jyb.view.pop.SaveImagePop
import com.solbero.jyb.wedget.HackyViewPager

class ImagePreviewActivity: BaseActivity(), ViewPager.OnPageChangeListener , ImageOnLongClickListener {


    /**
     * Null until initView reads it; setUpData needs it to be non-null, while saveImage returns
     * early when it is null.
     */
    private var listUrl:List<String> ?=null

    /**
     * Index of the shown image and of its enabled dot; it starts at the "position" extra, which
     * defaults to 0.
     */
    private var position:Int = 0

    private val adapter by lazy {
        ImagePreviewAdapter()
    }

    private val saveImagePop:SaveImagePop by lazy {
        SaveImagePop(this,this)
    }

    override fun getData() {
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun initTitle() {
        hideTitleView()
    }

    override fun initView() {
        StatusBarUtil.setImmersiveStatusBar(this,false)
        listUrl = intent.getStringArrayListExtra("images")
        position = intent.getIntExtra("position",0)
        adapter.setDataList(listUrl)
        adapter.onLongClickListener = this
        findViewById<HackyViewPager>(R.id.view_pager).adapter = adapter
    }

    override fun setUpData() {
        // One 5dp dot is made per image, with 5dp between dots and no left margin on the first;
        // for example, 3 images put dots at 0, 10 and 20dp from the start.
        for (i in listUrl!!.indices) {
            val view = View(this)
            view.setBackgroundResource(R.drawable.select_viewpager_index)
            // All dots start disabled; only the dot for the current page is enabled, both here and
            // in onPageSelected.
            view.isEnabled = false
            val layoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(5F), SizeUtils.dp2px(5F))
            if (i != 0)
                layoutParams.leftMargin = SizeUtils.dp2px(5F)
            findViewById<LinearLayout>(R.id.viewPager_linear).addView(view, layoutParams)
        }
        // getChildAt returns null for an index past the last dot, so the position extra must point
        // at an existing image.
        findViewById<LinearLayout>(R.id.viewPager_linear).getChildAt(position).isEnabled = true
        findViewById<HackyViewPager>(R.id.view_pager).addOnPageChangeListener(this)
        findViewById<HackyViewPager>(R.id.view_pager).currentItem = position
    }

    override fun refreshData() {
    }

    override fun setLayoutID(): Int {
        return R.layout.act_view_pager
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // this.position still holds the previous page here, so the old dot is switched off before
        // the field is overwritten.
        findViewById<LinearLayout>(R.id.viewPager_linear).getChildAt(this.position).isEnabled = false
        findViewById<LinearLayout>(R.id.viewPager_linear).getChildAt(position).isEnabled = true
        this.position = position
    }

    /**
     * A long press on any page opens the save popup; the image saved later is the one at the
     * tracked position.
     */
    override fun onLongClick(v: View, position: Int) {
        saveImagePop.bgAlpha(0.5f)
        saveImagePop.showAtLocation(findViewById<RelativeLayout>(R.id.preview_root), Gravity.BOTTOM, 0, 0)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.save->{
                // Saving needs the permission named by Constans.pmWriteStorage; the result arrives
                // in requestPermissionLauncher's callback.
                requestPermissionLauncher.launch(Constans.pmWriteStorage)
            }
        }
    }

    // 使用协议
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                if (isGranted) {
                    // Permission is granted. Continue the action or workflow in your
                    // app.
                    saveImage()
                } else {
                    // On denial, only a toast is shown and nothing is saved.
                    ToastUtils.showShortToast("用户拒绝了权限可能导致部分功能无法使用")
                }
            }

    private fun saveImage(){
        if (listUrl == null) return
        // Downloads the URL of the page currently shown.
        DonwloadSaveImg.donwloadImg(this, listUrl!![position])
    }

}
