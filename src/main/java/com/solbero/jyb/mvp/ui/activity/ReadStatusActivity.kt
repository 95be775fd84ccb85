package com.solbero.jyb.mvp.ui.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.ClassRead
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.act_recycler.*

/**
 * 阅读情况: how far each class the notice (extra "noticeId") went to has read it.
 */
class ReadStatusActivity : BaseActivity(), OnRefreshListener {

    private val adapter by lazy {
        object : BaseQuickAdapter<ClassRead, BaseViewHolder>(R.layout.item_read_status) {
            override fun convert(holder: BaseViewHolder, item: ClassRead) {
                holder.setText(R.id.class_name, item.clazzName)
                holder.setText(R.id.read_num, if (item.allRead) "全员已读" else "${item.countUnread}人未读")
            }
        }
    }

    override fun initTitle() {
        setTitle("阅读情况")
    }

    override fun initView() {
        s_refreshLayout.setOnRefreshListener(this)
        s_refreshLayout.setRefreshHeader(MaterialHeader(this)
            .setColorSchemeColors(resources.getColor(R.color.common_yellow)))
        s_refreshLayout.setHeaderHeight(85f)
        act_recycler.layoutManager = LinearLayoutManager(this)
        act_recycler.adapter = adapter
        s_refreshLayout.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        HttpMethod.getInstance().queryNoticeClassList(intent.getStringExtra("noticeId") ?: "",
            ProgressSubscriber(this, false, object : SubscriberOnNextListenter<List<ClassRead>> {
                override fun next(t: List<ClassRead>?) {
                    s_refreshLayout?.finishRefresh()
                    adapter.setList(t)
                }

                override fun getErr(code: Int) {
                    s_refreshLayout?.finishRefresh()
                }
            }))
    }

    override fun setUpData() {
    }

    override fun getData() {
    }

    override fun setLayoutID(): Int = R.layout.act_recycler

    override fun getRetunData(savedInstanceState: Bundle?): Boolean = true

    override fun refreshData() {
    }
}
