/*
 * Shows a paged, pull-to-refresh list of items for one menu entry passed in the intent, and opens
 * a detail screen for a tapped item. initTitle reads the menu entry from the intent, and initView
 * wires up the refresh layout, whose autoRefresh fires onRefresh for the first load. Refresh and
 * load-more set page and call queryList, which requests that page for the menu's id. Each response
 * tags every item with a layout type, appends it to listItem (cleared first on page 1), hands the
 * whole list to the adapter and tells the layout whether more pages remain. The click handler
 * indexes the same listItem, so its positions match the adapter's.
 */
package com.solbero.jyb.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.codeutils.utils.EmptyUtils
import com.example.codeutils.utils.SizeUtils
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.FindMenuItem
import com.solbero.jyb.model.bean.MainBean
import com.solbero.jyb.model.bean.MainItemBean
import com.solbero.jyb.mvp.ui.adapter.FindMenuAdapter
import com.solbero.jyb.myHttp.HttpManager.ProgressSubscriber
import com.solbero.jyb.myHttp.HttpManager.SubscriberOnNextListenter
import com.solbero.jyb.myHttp.HttpMethod
import com.solbero.jyb.util.ViewUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 *<pre>
 * @ Class:  发现下的菜单详情
 *</pre>
 */
class FindMenuActivity:BaseActivity(),OnRefreshListener, OnLoadMoreListener ,OnItemClickListener {

    private val adapter :FindMenuAdapter by lazy {
        FindMenuAdapter()
    }

    /**
     * Next page index to request: starts at 1, is reset to 1 on refresh, is incremented on
     * load-more and is stepped back in getErr when a request fails.
     */
    private var page:Int = 1
    private var pageSize:Int = 10
    private var hasNextPage:Boolean = true  //判断是否是最后数据

    /**
     * Menu entry from the intent; queryList requires both it and its id to be non-null, because
     * its id selects the data requested.
     */
    private var itemMenu: FindMenuItem? = null

    /**
     * Accumulates items across pages; the adapter is given this same list after every response,
     * and onItemClick reads from it by position.
     */
    private var listItem:ArrayList<MainItemBean> ?= ArrayList<MainItemBean>()
    override fun getData() {
    }

    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun initView() {
       ViewUtils.setMargins(findViewById<RecyclerView>(R.id.act_recycler),SizeUtils.dp2px(6F),SizeUtils.dp2px(4F),SizeUtils.dp2px(6F),0)
        findViewById<RecyclerView>(R.id.act_recycler).setBackgroundColor(Color.WHITE)
        findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setRefreshHeader(MaterialHeader(this).setColorSchemeColors(resources.getColor(R.color.common_yellow)))
        findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setRefreshFooter(ClassicsFooter(this))
        findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setHeaderHeight(85f)
        // Keeps the footer following the last item once setNoMoreData(true) has been called at the
        // end of the data.
        findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setEnableFooterFollowWhenNoMoreData(true)
        findViewById<RecyclerView>(R.id.act_recycler).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.act_recycler).adapter = adapter
        // autoRefresh starts the first load through onRefresh, so initView issues no separate
        // initial query.
        findViewById<SmartRefreshLayout>(R.id.s_refreshLayout)?.autoRefresh()
        adapter.setOnItemClickListener(this)
    }

    override fun setUpData() {
    }

    override fun initTitle() {
        // Null if the extra is absent; the title then receives null.
        itemMenu = intent.getSerializableExtra("menuItem") as FindMenuItem?
        setTitle(itemMenu?.name)
    }

    override fun setLayoutID(): Int {
        return R.layout.act_recycler_match
    }

    override fun refreshData() {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        queryList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page advances before the request is made; getErr steps it back if that request
        // fails.
        page++
        queryList()
    }

    private fun queryList(){
        HttpMethod.getInstance().queryMenuData(page,pageSize,itemMenu!!.id!!,ProgressSubscriber(
            this as Activity,false,object : SubscriberOnNextListenter<MainBean> {
                override fun next(t: MainBean) {
                    // Ends both the refresh and load-more indicators, whichever one started this
                    // request.
                    finishQuery()
                    // Page 1 means a refresh, so items from earlier pages are dropped before the
                    // new ones are added.
                    if (page == 1){
                        listItem?.clear()
                    }
                    if (EmptyUtils.isNotEmpty(t)){
                        for (bean in t.list){
                            // Type mapping: a video or audio album describe text gives 0.
                            // Otherwise, with no resourceURLs, missing covers or fewer than 3 give
                            // 1 and 3 or more give 2; for example, 2 covers give 1 and 3 covers
                            // give 2. Any resourceURLs give 3, regardless of covers.
                            if (bean.hotspotDataType?.describe == "视频专辑" || bean.hotspotDataType?.describe == "音频专辑") {
                                bean.type = 0        //0 为专辑类型
                            } else {
                                bean.type = when {
                                    EmptyUtils.isEmpty(bean.resourceURLs) -> {
                                        when {
                                            EmptyUtils.isEmpty(bean.coverUrls) || bean.coverUrls!!.size < 3 -> {
                                                1    //1 为一张封面的布局
                                            }
                                            else -> {
                                                2    //2 为三张封面的布局
                                            }
                                        }
                                    }
                                    else -> {
                                        3    //3 为带资源链接的布局
                                    }
                                }
                            }
                        }
                        listItem?.addAll(t.list)
                        // The whole accumulated list is passed each time, not just the new page.
                        adapter.setList(listItem)
                        // For example, pageNo 2 of totalPage 3 leaves more to load, while pageNo 3
                        // of 3 makes the line below call setNoMoreData(true).
                        hasNextPage = t.page.pageNo < t.page.totalPage
                    }else{
                        // An empty response is treated as the last page.
                        hasNextPage = false
                    }
                    findViewById<SmartRefreshLayout>(R.id.s_refreshLayout).setNoMoreData(!hasNextPage)

                }

                override fun getErr(code: Int) {
                    finishQuery()
                    // Undoes the onLoadMore increment so the next load-more requests the same page
                    // again. A failed refresh goes back to the pages the list still holds.
                    page--
                    if (page < 1){
                        // For example, with 23 items held and pageSize 10 this gives (23 + 9) / 10
                        // = 3. With no items held it gives 0, so the next load-more requests page
                        // 1.
                        page = (listItem!!.size + pageSize - 1) / pageSize
                    }
                }

            }
        ))
    }

    private fun finishQuery(){
        findViewById<SmartRefreshLayout>(R.id.s_refreshLayout)?.finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.s_refreshLayout)?.finishLoadMore()

    }

    /**
     * Routes by describe text: video albums go to VideoSubActivity, audio albums to
     * AudioSubActivity and everything else to ArticleDetailActivity, passing the item under a
     * different extra key for each target.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (listItem!![position].hotspotDataType?.describe=="视频专辑"){
            startActivity(Intent(this, VideoSubActivity::class.java).putExtra("videoSub",listItem!![position]))
        }else if (listItem!![position].hotspotDataType?.describe=="音频专辑"){
            startActivity(Intent(this,AudioSubActivity::class.java).putExtra("audioSub",listItem!![position]))
        }else{
            startActivity(Intent(this,ArticleDetailActivity::class.java).putExtra("itemArticle",listItem!![position]))
        }
    }
}
