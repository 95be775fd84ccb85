/*
 * Shows a paged list of notices when the intent extra "type" is 1, and of payment items otherwise,
 * fetched through NoticePresenterImpl ten at a time. Pull-to-refresh resets to page 1 and
 * load-more moves to the next page. The presenter answers through queryNoticeSuccess, which clears
 * or appends listNotice, or through queryErr, which rolls the page back. Tapping an item opens a
 * detail screen for a result, and result code 100 marks that item read. The autoRefresh call in
 * initView starts the first load.
 */
package com.solbero.jyb.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.solbero.jyb.R
import com.solbero.jyb.base.BaseActivity
import com.solbero.jyb.model.bean.ItemNotice
import com.solbero.jyb.model.bean.NoticeBean
import com.solbero.jyb.mvp.contract.NoticeContract
import com.solbero.jyb.mvp.presenterImpl.NoticePresenterImpl
import com.solbero.jyb.mvp.ui.activity.notice.NoticePreviewActivity
import com.solbero.jyb.mvp.ui.adapter.NoticeAdapter
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.act_recycler_match.*

class NoticeActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener, OnItemClickListener ,
    NoticeContract.View {
    private val mPresenter:NoticePresenterImpl by lazy { NoticePresenterImpl(this) }
    private var type = 0
    private val adapter: NoticeAdapter by lazy { NoticeAdapter() }
    // 当前加载的页数 服务器
    private var page = 1
    // 每页条数
    private val pageSize = 10
    // 判断是否是最后一页
    private var hasNextPage = true
    private var listNotice = mutableListOf<ItemNotice>()
    override fun setLayoutID(): Int {
        return R.layout.act_recycler_match
    }

    init {
        // The lazy presenter is created here while the activity is being constructed and is bound
        // to this view; onDestroy detaches it.
        mPresenter.attachView(this)
    }
    override fun initTitle() {
        // Any value other than 1, including a missing extra, selects the payment list.
        type = intent.getIntExtra("type",0)
        setTitle(if (type == 1) "通知" else "缴费")
    }

    override fun initView() {
        s_refreshLayout.setOnRefreshListener(this)
        s_refreshLayout.setOnLoadMoreListener(this)
        s_refreshLayout.setRefreshHeader(MaterialHeader(this).setColorSchemeColors(resources.getColor(R.color.common_yellow)))
        s_refreshLayout.setRefreshFooter(ClassicsFooter(this))
        s_refreshLayout.setHeaderHeight(85f)

        act_recycler.layoutManager = LinearLayoutManager(this)
        act_recycler.adapter = adapter
        adapter.setOnItemClickListener(this)
        // Fires onRefresh, which loads the first page.
        s_refreshLayout?.autoRefresh()
    }

    private fun queryList() {
        mPresenter.queryNotice(arrayOf(),if (type == 1) "COMMON" else "PAY",page.toString(),pageSize.toString(),arrayOf())
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        queryList()
    }
    override fun setUpData() {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advances before the request; queryErr steps back if the request fails.
        page++
        queryList()
    }
    override fun getData() {

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Kept so onActivityResult knows which row the detail screen was opened from.
        this.position = position
        if (type == 1) {
            val intent = Intent(this,NoticePreviewActivity::class.java)
            intent.putExtra(NoticePreviewActivity.NOTICEDETAIL,listNotice[position])
            intent.putExtra(NoticePreviewActivity.ISPREVIEW,false)
            startActivityForResult(intent,100)
        }else{
            val intent = Intent(this,PayDetailActivity::class.java)
            intent.putExtra("noticeDetail",listNotice[position])
            startActivityForResult(intent,100)
        }
    }
    private var position = 0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must be 100. An item with no readStatus stays
        // unchanged; otherwise only its row is redrawn with the read label.
        if (requestCode == 100 && resultCode == 100) {
            if(listNotice[position].readStatus == null ) return
            listNotice[position].readStatus?.describe = "已读"
            adapter.notifyItemChanged(position)
        }
    }
    override fun refreshData() {
    }
    override fun getRetunData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun queryNoticeSuccess(notice: NoticeBean) {
        // The spinners are stopped only if the layout's refresh view is still present.
        if ( s_refreshLayout != null){
            s_refreshLayout.finishRefresh()
            s_refreshLayout.finishLoadMore()
        }
        // Page 1 replaces the held items, and later pages append to them.
        if ( page == 1) listNotice.clear()
        listNotice.addAll(notice.list)
        adapter.pageType = type
        adapter.setList(listNotice)
        // More pages remain while fewer items are held than the server total. With totalNum 23 and
        // pages of 10, page 3 brings the count to 23 and load-more turns off.
        hasNextPage = listNotice.size < notice.page.totalNum
        s_refreshLayout.setNoMoreData(!hasNextPage)
        // The empty view is set only when no items are held.
        if (adapter.data.size < 1) setEmptyView()
        // In the no-more-data state, the footer follows the list only when the list has rows.
        s_refreshLayout.setEnableFooterFollowWhenNoMoreData( adapter.data.size > 0)
    }

    // Inflates a new empty view on each call, with the no-message image and text.
    private fun setEmptyView() {
        val emptyView = LayoutInflater.from(this).inflate(R.layout.act_empty_room,null)
        val emptyText = emptyView.findViewById<TextView>(R.id.empty_text)
        emptyView.findViewById<ImageView>(R.id.empty_img).setImageResource(R.mipmap.ic_no_msg)
        emptyText.text = "暂无通知"
        adapter.setEmptyView(emptyView)
    }

    override fun queryErr() {
        // Undoes the page++ made before the failed request. A failed refresh goes back to the pages
        // the list still holds.
        page --
        if (page < 1) page = (listNotice.size + pageSize - 1) / pageSize
        if (s_refreshLayout != null) {
            s_refreshLayout.finishRefresh()
            s_refreshLayout.finishLoadMore()
        }
    }

    override fun delNoticeSuccess() {

    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun requestPermissionsSuccess() {
    }
}
