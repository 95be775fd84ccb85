/*
 * Shows a two-column grid of video album entries fetched page by page through
 * SubListPresenterImpl, and opens VideoSubActivity for the tapped entry. Pull-to-refresh resets to
 * page 1 and load-more advances the page; both go through queryList, and the presenter answers
 * with queryListSuccess or queryError. Results build up in listSub, which feeds the adapter and is
 * also used to look up clicked items, so its order must match the grid.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.SizeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.mvp.contract.SubContract
import com.solbero.jyb.mvp.presenterImpl.SubListPresenterImpl
import com.solbero.jyb.mvp.ui.adapter.VideoSubListAdapter
import com.solbero.jyb.util.ViewUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.act_recycler_match.*

/**
 * 视频专辑二级列表
 * */
class VideoSubListActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener,
    SubContract.View, OnItemClickListener {

    private val mPresenter by lazy { SubListPresenterImpl(this) }
    private val adapter by lazy { VideoSubListAdapter() }
    // Page being requested: onRefresh sets it to 1, onLoadMore increments it before asking, and
    // queryError rolls it back.
    private var page = 1
    private var pageSize = 10

    private var hasNextPage = true
    private var listSub = arrayListOf<MainItemBean>()

    // Attaches in the constructor, before any lifecycle callback, so the presenter holds this view
    // until onDestroy detaches it.
    init {
        mPresenter.attachView(this)
    }

    override fun setLayoutID(): Int {
        return R.layout.act_recycler_match
    }

    override fun requestPermissionsSuccess() {

    }

    override fun initTitle() {
        setTitle("视频专辑")
    }

    override fun getData() {
    }

    override fun setUpData() {
    }

    override fun initView() {
        ViewUtils.setMargins(act_recycler,SizeUtils.dp2px(11f),0,SizeUtils.dp2px(11f),0)
        s_refreshLayout.setOnRefreshListener(this)
        s_refreshLayout.setOnLoadMoreListener(this)
        s_refreshLayout.setRefreshHeader(
            MaterialHeader(this).setColorSchemeColors(
                resources.getColor(
                    R.color.common_yellow
                )
            )
        )
        s_refreshLayout.setRefreshFooter(ClassicsFooter(this))
        s_refreshLayout.setHeaderHeight(85f)
        s_refreshLayout.setEnableFooterFollowWhenNoMoreData(true)

        act_recycler.layoutManager = GridLayoutManager(this, 2)
        act_recycler.adapter = adapter
        // Starts the first load by triggering onRefresh, which is why getData and setUpData are
        // left empty.
        s_refreshLayout?.autoRefresh()

        adapter.setOnItemClickListener(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        //刷新
        page = 1
        queryList()
    }

    private fun queryList() {
        mPresenter.queryList(page, pageSize, 1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        //加载
        page++
        queryList()
    }

    override fun queryListSuccess(bean: MainBean) {
        finishQuery()
        // A first-page result replaces everything already shown; later pages append.
        if (page == 1) {
            listSub.clear()
        }

        if (EmptyUtils.isNotEmpty(bean.list)) {
            listSub.addAll(bean.list)
            adapter.setList(listSub)
            hasNextPage = listSub.size <= bean.page.totalNum
        } else {
            // With an empty page the items already held are set again and further loading is
            // switched off.
            adapter.setList(listSub)
            hasNextPage = false
        }
        s_refreshLayout.setNoMoreData(!hasNextPage)
    }

    /**
     * 接口请求结果 处理
     */
    private fun finishQuery() {
        s_refreshLayout?.finishRefresh()
        s_refreshLayout?.finishLoadMore()
    }

    override fun queryError() {
        //请求结果 处理
        finishQuery()
        // Undoes the increment from onLoadMore. If a page-1 refresh fails, page drops to 0 and is
        // rebuilt from the items still held, rounded up: 25 items with pageSize 10 gives (25+9)/10
        // = 3, so the next load-more requests page 4.
        if (--page < 1) {
            page = (listSub.size + pageSize - 1) / pageSize
        }
    }

    //点击进入专辑详情
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent(this, VideoSubActivity::class.java)
        // position indexes listSub directly, which works because the adapter was given this same
        // list in queryListSuccess.
        intent.putExtra("videoSub",listSub[position])
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun refreshData() {
    }
}
