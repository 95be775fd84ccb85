/*
 * Shows a two-tab pager of NoticeFragment pages, used either for notices or for payments depending
 * on the launch type. Each page receives its tab index and the type as arguments. Its own tab
 * views show the titles. The title button opens AddNoticeActivity. When that activity returns
 * result 100, the first page is refreshed.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.mvp.ui.fragment.NoticeFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import kotlinx.android.synthetic.main.act_t_notice.*

class TNoticeActivity : BaseActivity() ,ViewPager.OnPageChangeListener{

    // 1 means notices; any other value, including the default 0, means payments.
    private var type = 0
    private var adapter: FragmentPagerItemAdapter? = null
    // The order of these titles sets each page's index: page 0 holds the user's own posts and is
    // the page refreshed after adding one.
    private var title = arrayOf<String>("我发布的", "全部通知")
    private var inflater: LayoutInflater? = null
    override fun initTitle() {
        // addViewPager passes this type to every page, so it depends on initTitle having read it
        // first.
        type = intent.getIntExtra("type",0)
        setTitle(if (type == 1) "通知" else "缴费")
        btnRight.setText("发通知")
    }

    override fun initView() {
        inflater = layoutInflater
        addViewPager()
    }

    private fun addViewPager() {
        val pages = FragmentPagerItems(this)

        // Each page gets its position as "index" and the shared type, so the same fragment class
        // can serve both tabs.
        for (index in title.indices) {
            val b = Bundler()
            b.putInt("index", index)
            b.putInt("type", type)
            pages.add(FragmentPagerItem.of(title[index], NoticeFragment::class.java, b.get()))
        }
        adapter= FragmentPagerItemAdapter(supportFragmentManager, pages)
        notice_viewpager.adapter = adapter
        setSmartTitle()
        notice_tab.setViewPager(notice_viewpager)
    }
    private fun setSmartTitle() {
        notice_tab.setCustomTabView(object : SmartTabLayout.TabProvider {
            override fun createTabView(container: ViewGroup?, position: Int, adapter: PagerAdapter?): View {
                // The inflater is the one saved in initView before addViewPager runs.
                val view = inflater!!.inflate(R.layout.item_notice_tab, container, false)
                val tv = view.findViewById<View>(R.id.txt_title) as TextView
                // The modulo keeps the lookup within the two titles even for a position beyond the
                // title array.
                tv.text = title[position % title.size]
                return view
            }
        })
        notice_tab.setOnPageChangeListener(this)
    }
    override fun setUpData() {

    }

    override fun getData() {

    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun refreshData() {
    }

    override fun setLayoutID(): Int {
        return R.layout.act_t_notice
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.common_act_title_main_right) {
            val i = Intent(this@TNoticeActivity, AddNoticeActivity::class.java)
            // The message type sent to the add screen follows the same rule as the title: COMMON
            // for type 1, PAY otherwise.
            i.putExtra("msgType", if (type == 1) "COMMON" else "PAY")
            startActivityForResult(i, 100)
        }}
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 100){
            // Only page 0 is refreshed, since a newly posted item belongs in that tab; adapter
            // must already exist from initView.
            val page = adapter!!.getPage(0) as NoticeFragment
            page.refresh()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
