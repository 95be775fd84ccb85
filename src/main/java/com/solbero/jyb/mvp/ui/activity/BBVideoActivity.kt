/*
 * Shows a video screen with one tab per video category, backed by a pager of BBVideoFragment
 * pages. setUpData picks a school id from the user's role and asks the presenter for category
 * titles; queryTitleSuccess puts a fixed entry in front of the returned scenes, then addViewPager
 * builds one fragment per entry and binds the SmartTabLayout with custom tab views.
 * lastPagePosition is kept current by onPageSelected and is shared by the category picker launch,
 * focus changes and key events sent to the visible fragment. The picker returns an index that
 * switches the pager and refreshes that page, and orientation changes show or hide the header.
 */
package com.solbero.jyb.mvp.ui.activity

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

import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.common.Constans
import com.solbero.jyb.enumType.UserIdentity
import com.solbero.jyb.model.bean.ExtUtils
import com.solbero.jyb.model.bean.VideoItem
import com.solbero.jyb.model.bean.VideoTitle
import com.solbero.jyb.mvp.contract.BBVideoContract
import com.solbero.jyb.mvp.presenterImpl.BBVideoPresenterImpl
import com.solbero.jyb.mvp.ui.fragment.BBVideoFragment
import com.solbero.jyb.util.StatusBarUtil
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter

import kotlinx.android.synthetic.main.act_bb_video.*

import java.util.ArrayList

class BBVideoActivity : BaseActivity(), BBVideoContract.View, ViewPager.OnPageChangeListener {

    /**
     * The lazy presenter is forced by the init block during construction, so the view is attached
     * before any lifecycle callback runs.
     */
    private val mPresenter by lazy { BBVideoPresenterImpl(this) }
    private var inflater: LayoutInflater? = null
    /**
     * Holds one more entry than the server list: index 0 is the fixed label and index i+1 is
     * list[i], so tab p (p ≥ 1) matches listItem[p-1].
     */
    private var title: Array<String?>? = null
    private var listItem: List<VideoItem>? = null
    private var adapter: FragmentStatePagerItemAdapter? = null
    private var lastPagePosition = 0   //上一次viewpager选中的位置

    init {
        mPresenter.attachView(this)
    }

    override fun initTitle() {
        hideTitleView()
    }

    override fun setLayoutID(): Int = R.layout.act_bb_video

    override fun initView() {
        StatusBarUtil.setImmersiveStatusBar(this, false)
        setImmerseTitle(bb_video_main)
        inflater = layoutInflater
        bb_video_back.setOnClickListener(this)
        video_more.setOnClickListener(this)
    }

    private fun addViewPager() {
        val adapter = FragmentPagerItems(this)
        // Needs title to be set, so this runs only from queryTitleSuccess; each page gets its own
        // index plus the whole title array, and the local list shadows the adapter field.
        for (index in title!!.indices) {
            adapter.add(FragmentPagerItem.of(title!![index],
                    BBVideoFragment::class.java, Bundler().putInt("index",index).putSerializable("titles", title).get()))
        }
        this.adapter = FragmentStatePagerItemAdapter(supportFragmentManager, adapter)
        video_viewpager.adapter = this.adapter
        // Installs the custom tab provider before setViewPager builds the tabs, so the tabs use
        // it.
        setSmartTitle()
        video_tab.setViewPager(video_viewpager)
    }

    private fun setSmartTitle() {
        video_tab.setCustomTabView(object : SmartTabLayout.TabProvider {
            override fun createTabView(container: ViewGroup?, position: Int, adapter: PagerAdapter?): View {
                val itemView = inflater!!.inflate(R.layout.item_tab_title, container, false)
                val titleTV = itemView.findViewById<View>(R.id.txt_title) as TextView
                // The position is always below the title count, so the modulo leaves it unchanged;
                // for example, with 3 titles, position 2 stays 2.
                titleTV.text = title!![position % title!!.size]
                return itemView
            }
        })
        // The listener is registered on the tab layout, not on the pager, and this is what keeps
        // lastPagePosition current.
        video_tab.setOnPageChangeListener(this)
    }

    override fun setUpData() {
        // A parent uses the school of the baby chosen in ChooseBBActivity (Constans.CHOOSEBB); any
        // other role uses the teacher school id.
        val auditSchoolId = if (ExtUtils.queryUserIdentity() == UserIdentity.PATRIARCH.identity) Constans.CHOOSEBB!!.schoolId else Constans.TEACHERSCHOOLID
        mPresenter.queryTitle(auditSchoolId)
    }

    override fun refreshData() {
    }


    override fun queryTitleSuccess(videoTitle: VideoTitle) {
        // Example: 12 scenes give an array of 13, with the fixed label at 0 and the scenes at
        // 1..12.
        title = arrayOfNulls<String>(videoTitle.list.size + 1)
        title!![0] = "推荐"
        listItem = videoTitle.list
        for (index in videoTitle.list.indices) {
            title!![index + 1] = videoTitle.list[index].scene
        }
        // The count includes the leading entry, so 10 scenes (size 11) show the button and 9
        // scenes (size 10) hide it.
        video_more.visibility = if (title!!.size > 10) View.VISIBLE else View.GONE
        addViewPager()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        //滚动过程中回调
    }

    override fun onPageSelected(position: Int) {
        //选中哪一个回调
        lastPagePosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        //滚动状态改变回调
    }


    override fun getRetunData(savedInstanceState: Bundle?): Boolean = true
    override fun getData() {
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.bb_video_back -> finish()
            R.id.video_more -> {
                //分类
                val intent = Intent(this,ClassifyActivity::class.java)
                // Sends the raw scene list without the leading entry, plus the current tab;
                // request code 100 is matched in onActivityResult.
                intent.putExtra("items", listItem as ArrayList<VideoItem>)
                intent.putExtra("selectPoint", lastPagePosition)
                startActivityForResult(intent,100)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 100) {
            // The returned index is used directly as the pager position, and the page is looked up
            // only after switching so it can reload for that index.
            val currentIndex = data!!.getIntExtra("selectPoint", 0)
            video_viewpager.currentItem = currentIndex
            var page = adapter!!.getPage(currentIndex) as BBVideoFragment
            page.refreshData(currentIndex)
        }
    }

    override fun requestPermissionsSuccess() {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait restores the header and passes true to setScrollable; landscape hides the
        // header and passes false.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            bb_video_main.visibility = View.VISIBLE
            video_viewpager.setScrollable(true)
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bb_video_main.visibility = View.GONE
            video_viewpager.setScrollable(false)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The safe casts mean nothing is forwarded until the titles have arrived and the adapter
        // exists.
        var page = adapter?.getPage(lastPagePosition) as? BBVideoFragment
        page?.onWindowFocusChanged()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var page = adapter?.getPage(lastPagePosition) as? BBVideoFragment
        // The current fragment is asked first: if it returns false, the activity returns false and
        // skips the default handling; with no fragment, or on true, the default runs.
        if (page != null && !page.onKeyDown(keyCode,event,lastPagePosition)) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
