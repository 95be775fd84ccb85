/*
 * Shows a paged, pull-to-refresh list of audio sub-items and opens AudioSubActivity for the tapped
 * one. initView sets up the refresh layout and calls autoRefresh, which leads to onRefresh and the
 * first request. onRefresh and onLoadMore set page and call queryList. The presenter then reports
 * back through queryListSuccess or queryError. Both callbacks stop the refresh and load-more
 * spinners. listSub gathers every loaded page and is also the list the adapter displays.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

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
import com.solbero.jyb.mvp.ui.adapter.AudioSubListAdapter
import com.solbero.jyb.util.ViewUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.act_recycler_match.*

class AudioSubListActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener, OnItemClickListener,
    SubContract.View {

    private val mPresenter by lazy {
        SubListPresenterImpl(this)
    }

    // Kotlin runs initializers in declaration order, so the presenter delegate must be declared
    // above this block; attaching here creates the presenter during construction.
    init {
        mPresenter.attachView(this)
    }

    private val adapter by lazy {
        AudioSubListAdapter()
    }

    // The page number is 1-based and set before each request; queryError moves it back when a
    // request fails.
    private var page = 1
    private var pageSize = 10

    private var hasNextPage = true
    // Holds the items of every page loaded so far; the adapter receives this same list, and item
    // positions index into it.
    private var listSub: ArrayList<MainItemBean> = ArrayList()

    override fun initTitle() {
        setTitle("音频专辑")
    }

    override fun setUpData() {

    }

    override fun requestPermissionsSuccess() {

    }

    override fun initView() {
        ViewUtils.setMargins(act_recycler, 0, SizeUtils.dp2px(4f),0,0)
        act_recycler.setBackgroundColor(Color.WHITE)
        s_refreshLayout?.setOnRefreshListener(this)
        s_refreshLayout?.setOnLoadMoreListener(this)
        s_refreshLayout?.setRefreshHeader(
            MaterialHeader(this).setColorSchemeColors(
                resources.getColor(R.color.common_yellow)
            )
        )
        s_refreshLayout?.setRefreshFooter(ClassicsFooter(this))
        s_refreshLayout?.setHeaderHeight(85f)
        s_refreshLayout?.setEnableFooterFollowWhenNoMoreData(true)
        act_recycler?.layoutManager = LinearLayoutManager(this)
        act_recycler?.adapter = adapter
        // Starts the first load through onRefresh, so no separate initial query is needed.
        s_refreshLayout?.autoRefresh()

        adapter.setOnItemClickListener(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        queryList()
    }

    private fun queryList() {
        // Passes page and pageSize to the presenter along with a fixed third argument.
        mPresenter.queryList(page, pageSize, 2)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        queryList()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent(this, AudioSubActivity::class.java)
        // The position is valid in listSub because the adapter was given that list through
        // setList.
        intent.putExtra("audioSub", listSub[position])
        startActivity(intent)
    }

    override fun getData() {

    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun setLayoutID(): Int {
        return R.layout.act_recycler_match
    }

    override fun queryListSuccess(bean: MainBean) {
        finishQuery()
        // A first-page result replaces the list, while later pages are appended.
        if (page == 1) {
            listSub?.clear()
        }
        if (EmptyUtils.isNotEmpty(bean.list)) {
            listSub?.addAll(bean.list)
            adapter.setList(listSub)
            // Paging continues while the loaded count is no more than totalNum; for example, 10
            // loaded of 25 gives true.
            hasNextPage = listSub.size <= bean.page.totalNum
        } else {
            hasNextPage = false
        }
        s_refreshLayout?.setNoMoreData(!hasNextPage)
    }

    // Both are finished because a single callback answers both refresh and load-more requests.
    private fun finishQuery() {
        s_refreshLayout?.finishRefresh()
        s_refreshLayout?.finishLoadMore()
    }

    override fun queryError() {
        finishQuery()
        // Rolls back the increment made before the failed request. If this leaves page below 1,
        // page is set to the number of pages already loaded: 23 items give (23+9)/10 = 3, and an
        // empty list gives 0.
        page--
        if (page < 1) {
            page = (listSub.size + pageSize - 1) / pageSize
        }
    }

    override fun refreshData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so the presenter no longer calls back into this destroyed activity.
        mPresenter.detachView()
    }
}
