/*
 * Shows a pull-to-refresh list of the classes that one notice was sent to, with each row opening
 * that class's read details. initView registers this activity as the refresh listener and binds
 * the shared adapter. setUpData then starts an automatic refresh, which runs onRefresh. onRefresh
 * queries the server with the intent's notice id and fills the adapter. Both a result and an error
 * end the refresh animation.
 */
package com.solbero.jyb.mvp.ui.activity.notice

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.ClassRead
import com.solbero.jyb.mvp.ui.activity.ReadDetailActivity
import com.solbero.jyb.mvp.ui.adapter.notice.ReadClassAdapter
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.act_recycler.*

class NoticeAllClassActivity : BaseActivity(), OnRefreshListener, OnItemClickListener {


    // Created on first use; the RecyclerView and onItemClick both read rows from this one
    // instance.
    private val adapter: ReadClassAdapter by lazy { ReadClassAdapter() }

    override fun initTitle() {
        setTitle("通知统计")
    }

    override fun initView() {
        s_refreshLayout.setOnRefreshListener(this)
        s_refreshLayout.setRefreshHeader(MaterialHeader(this)
            .setColorSchemeColors(resources.getColor(R.color.common_yellow)))
        s_refreshLayout.setHeaderHeight(85f)
        act_recycler.layoutManager = LinearLayoutManager(this)
        act_recycler.adapter = adapter
        adapter.setOnItemClickListener(this)
    }

    override fun setUpData() {
        // autoRefresh reaches onRefresh only through the listener registered in initView, so that
        // wiring has to be in place first.
        s_refreshLayout.autoRefresh()
    }

    override fun getData() {
    }


    override fun setLayoutID(): Int = R.layout.act_recycler


    override fun getRetunData(savedInstanceState: Bundle?): Boolean = true

    // The classes that the notice (extra "noticeId") went to, with how many have read it.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A missing "noticeId" extra sends an empty id instead of failing here.
        HttpMethod.getInstance().queryNoticeClassList(intent.getStringExtra("noticeId") ?: "",
            ProgressSubscriber(this, false, object : SubscriberOnNextListenter<List<ClassRead>> {
                // finishRefresh is called in both callbacks so the header never stays spinning,
                // whether the request succeeds or fails.
                override fun next(t: List<ClassRead>?) { refreshLayout.finishRefresh(); adapter.setList(t) }
                override fun getErr(code: Int) { refreshLayout.finishRefresh() }
            }))
    }

    override fun refreshData() {

    }

    // A row opens ReadDetailActivity for its class of the notice.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The parameter named adapter shadows the field, so this.adapter is needed to reach the
        // typed ReadClassAdapter and its ClassRead rows.
        startActivity(Intent(this@NoticeAllClassActivity, ReadDetailActivity::class.java)
            .putExtra("clazzId", this.adapter.getItem(position).clazzId).putExtra("noticeId", this.adapter.getItem(position).noticeId))
    }

}
