/*
 * Builds two pager pages of ReadDetailFragment, each told its tab index and the class and notice
 * ids, with a missing extra becoming "". Each custom tab view records its TextView in tabs as it
 * is inflated. Count events posted over EventBus then rewrite that tab's title.
 */
package com.solbero.jyb.mvp.ui.activity

import android.os.Bundle
import android.widget.TextView

import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.MessageEvent
import com.solbero.jyb.mvp.ui.fragment.ReadDetailFragment

import kotlinx.android.synthetic.main.act_t_notice.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 阅读详情: who in one class (extra "clazzId") has not read and has read a notice (extra "noticeId"), one ReadDetailFragment tab each. */
class ReadDetailActivity : BaseActivity() {

    private val titles = arrayOf("未读", "已读")
    /**
     * One slot per title, null until SmartTabLayout inflates that tab, which is why onMessageEvent
     * writes through a null-safe call.
     */
    private val tabs = arrayOfNulls<TextView>(titles.size)

    override fun initTitle() {
        setTitle("阅读详情")
    }

    override fun initView() {
        val pages = FragmentPagerItems(this)
        // ReadDetailFragment reads index 0 as the unread list, any other as the read one.
        for (index in titles.indices) {
            pages.add(FragmentPagerItem.of(titles[index], ReadDetailFragment::class.java, Bundler()
                .putInt("index", index)
                .putString("clazzId", intent.getStringExtra("clazzId") ?: "")
                .putString("noticeId", intent.getStringExtra("noticeId") ?: "").get()))
        }
        notice_viewpager.adapter = FragmentPagerItemAdapter(supportFragmentManager, pages)
        // Set before setViewPager, which builds the tab views and calls this factory once per
        // position.
        notice_tab.setCustomTabView { container, position, _ ->
            val view = layoutInflater.inflate(R.layout.item_notice_tab, container, false)
            tabs[position] = view.findViewById<TextView>(R.id.txt_title).apply { text = titles[position] }
            view
        }
        notice_tab.setViewPager(notice_viewpager)
    }

    /** Each tab's list posts its size (id = tab index, type = count) once loaded. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // A null or non-numeric id drops the event.
        val index = event.id?.toIntOrNull() ?: return
        // Only "更新标题" events for index 0 or 1 apply. For example, id "1" with type 12 turns the
        // second tab into "已读(12)".
        if (event.msg == "更新标题" && index in titles.indices) tabs[index]?.text = "${titles[index]}(${event.type})"
    }

    override val isRegisterEventBus: Boolean
        get() = true

    override fun setUpData() {
    }

    override fun getData() {
    }

    override fun setLayoutID(): Int = R.layout.act_t_notice

    override fun getRetunData(savedInstanceState: Bundle?): Boolean = true

    override fun refreshData() {
    }
}
