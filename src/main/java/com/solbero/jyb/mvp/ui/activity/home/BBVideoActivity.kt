/*
 * Shows video categories as swipeable tabs. setUpData asks the presenter for scene titles, and
 * queryTitleSuccess fills title and listItem in the same order, then builds one BBVideoFragment
 * page per title. lastPagePosition follows the selected page. It is used to send window-focus
 * changes, key presses and the category picker's result to the fragment now on screen. In
 * landscape the header is hidden and swiping between pages is turned off.
 */
package com.solbero.jyb.mvp.ui.activity.home

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.example.codeutils.utils.EmptyUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.VideoItem
import com.solbero.jyb.model.bean.VideoTitle
import com.solbero.jyb.mvp.contract.BBVideoContract
import com.solbero.jyb.mvp.presenterImpl.BBVideoPresenterImpl
import com.solbero.jyb.mvp.ui.activity.ClassifyActivity
import com.solbero.jyb.mvp.ui.fragment.BBVideoFragment
import com.solbero.jyb.util.StatusBarUtil
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter
import kotlinx.android.synthetic.main.act_bb_video.*

class BBVideoActivity : BaseActivity(), BBVideoContract.View, ViewPager.OnPageChangeListener {

    // Created lazily, but the init block touches it at once, so attachView runs while the activity
    // is being constructed.
    private val mPresenter by lazy {
        BBVideoPresenterImpl(this)
    }

    // Scene entries in the same order as title, so index i in both arrays describes page i.
    private var listItem: List<VideoItem>? = null
    // Stays null until queryTitleSuccess runs. onWindowFocusChanged and onKeyDown check it for
    // emptiness to decide whether any pages exist yet.
    private var title: Array<String?>? = null
    // Read from the launching intent and passed unchanged to every page.
    private var clazzs: Array<String>? = null
    // Updated by onPageSelected and sent to ClassifyActivity as selectPoint.
    private var lastPagePosition: Int = 0
    private var inflater: LayoutInflater? = null
    // Assigned in addViewPager. getPage on it returns the fragment at a page position.
    private var adapter: FragmentStatePagerItemAdapter? = null

    init {
        mPresenter.attachView(this)
    }

    override fun setLayoutID(): Int {
        return R.layout.act_bb_video
    }

    override fun initTitle() {
        hideTitleView()
    }

    override fun initView() {
        clazzs = intent.getSerializableExtra("clazzs") as Array<String>?
        StatusBarUtil.setImmersiveStatusBar(this, false)
        setImmerseTitle(bb_video_main)
        inflater = layoutInflater
        // Sets up the empty-state view with the no-video image and tip.
        not_data.setImageResource(R.mipmap.ic_no_video)
        tv_empty_tip.text = "暂无视频"
        // The activity listens for both clicks itself, and onClick tells them apart by view id.
        bb_video_back.setOnClickListener(this)
        video_more.setOnClickListener(this)
    }

    // Needs title and listItem set to the same length, which queryTitleSuccess ensures before it
    // calls this method.
    private fun addViewPager() {
        val pages = FragmentPagerItems(this)
        for (i in title?.indices!!)
            // Each page gets its index, the scene id from listItem at the same index, and the
            // clazzs array.
            pages.add(FragmentPagerItem.of(title!![i], BBVideoFragment::class.java,
                    Bundler().putInt("index", i).putString("sceneId", listItem!![i].id)
                            .putStringArray("clazzs", clazzs).get()))
        adapter = FragmentStatePagerItemAdapter(supportFragmentManager, pages)
        video_viewpager.adapter = adapter
        // The custom tab factory is registered before setViewPager, which creates the tabs.
        setSmartTitle()
        video_tab.setViewPager(video_viewpager)
        val layoutParams = video_tab.layoutParams
        // Assigning the same params again makes the tab strip request a new layout.
        video_tab.layoutParams = layoutParams
    }

    private fun setSmartTitle() {
        // Inflates item_tab_title for each tab. The modulo wraps the index, so with 12 titles, tab
        // 13 shows title[1].
        video_tab.setCustomTabView { container: ViewGroup?, i: Int, adapter: PagerAdapter ->
            val tab = inflater!!.inflate(R.layout.item_tab_title, container, false)
            val textView = tab.findViewById<TextView>(R.id.txt_title)
            textView.text = title!![i % title!!.size]
            tab
        }
        // Routes page changes through the tab strip to this activity, so onPageSelected can record
        // the position.
        video_tab.setOnPageChangeListener(this)
    }

    override fun setUpData() {
        // A parent (PATRIARCH) loads titles for the chosen child's school. Any other identity uses
        // TEACHERSCHOOLID. Both values are asserted non-null.
        mPresenter.queryTitle(
                if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) Constans.CHOOSEBB!!.schoolId
                else Constans.TEACHERSCHOOLID!!)
    }

    override fun refreshData() {

    }

    override fun queryTitleSuccess(videoTitle: VideoTitle) {
        title = arrayOfNulls(videoTitle.list.size)
        listItem = videoTitle.list
        for (i in 0 until videoTitle.list.size)
            title!![i] = videoTitle.list[i].scene
        // The "more" button shows only when there are more than ten titles: 11 titles show it and
        // 10 hide it. INVISIBLE still keeps its space in the layout.
        if (title!!.size > 10) {
            video_more.visibility = View.VISIBLE
        } else {
            video_more.visibility = View.INVISIBLE
        }
        addViewPager()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.bb_video_back -> {
                finish()
            }
            R.id.video_more -> {
                val intent = Intent(this, ClassifyActivity::class.java)
                        .putExtra("items", listItem as ArrayList)
                        .putExtra("selectPoint", lastPagePosition)
                startActivityForResult(intent, 100)
            }
        }

    }

    override fun getData() {

    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun requestPermissionsSuccess() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only when both the request code and the result code are 100. It moves to the
        // returned page (0 if the extra is absent) and tells that fragment to refresh.
        if (requestCode == 100 && resultCode == 100) {
            val position = data?.getIntExtra("selectPoint", 0)
            video_viewpager.currentItem = position!!
            val fragment = adapter?.getPage(position) as BBVideoFragment
            fragment.refreshData(position)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        lastPagePosition = position
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Checks the orientation from the activity's current resources rather than from newConfig.
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                bb_video_main.visibility = View.VISIBLE
                video_viewpager.setScrollable(true)
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                // In landscape the header area is removed and the pager cannot be swiped.
                bb_video_main.visibility = View.GONE
                video_viewpager.setScrollable(false)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Passed on only after titles have loaded, which means the pages exist.
        if (EmptyUtils.isNotEmpty(title)) {
            val fragment = adapter?.getPage(lastPagePosition) as BBVideoFragment
            fragment.onWindowFocusChanged()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Before any titles load, keys get the default handling.
        if (EmptyUtils.isEmpty(title)) {
            return super.onKeyDown(keyCode, event)
        } else {
            val fragment = adapter!!.getPage(lastPagePosition) as BBVideoFragment
            // When the current fragment returns false, the activity also returns false and skips
            // super.onKeyDown, so the base key handling does not run.
            if (!fragment.onKeyDown(keyCode, event, lastPagePosition)) {
                return false
            }
            return super.onKeyDown(keyCode, event)
        }
    }
}
